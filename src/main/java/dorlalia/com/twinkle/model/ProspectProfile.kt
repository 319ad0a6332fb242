/*
 * Profile used as a prospect: both constructors set the prospect display context, and JSON also
 * supplies shout and likes_user, defaulting to false.
 */
package dorlalia.com.twinkle.model

import com.beust.klaxon.JsonObject

open class ProspectProfile : Profile {

    constructor(json: JsonObject) : super(json){
        displayContext = DisplayContextProspect
        shout = json.string("shout")
        likesUser = json.boolean("likes_user") ?: false
    }

    constructor() {
        displayContext = DisplayContextProspect
    }

}
