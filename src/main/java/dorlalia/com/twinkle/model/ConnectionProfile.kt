/*
 * Profile subtype whose JSON and empty constructors both set the display context to
 * DisplayContextConnection.
 */
package dorlalia.com.twinkle.model

import com.beust.klaxon.JsonObject

class ConnectionProfile : Profile {

    constructor(json: JsonObject) : super(json) {
        displayContext = DisplayContextConnection
    }

    constructor() : super() {
        displayContext = DisplayContextConnection
    }

}
