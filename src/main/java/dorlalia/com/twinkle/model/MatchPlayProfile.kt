/*
 * Extends Profile with a flag for whether the profile has already been viewed. Both constructors
 * set the matchplay display context, and the JSON constructor also reads likes and shout.
 */
package dorlalia.com.twinkle.model

import com.beust.klaxon.JsonObject

open class MatchPlayProfile : Profile {
    val hasBeenViewed: Boolean
    constructor() {
        displayContext = DisplayContextMatchplay
        hasBeenViewed = false
    }
    constructor(json: JsonObject) : super(json) {
        displayContext = DisplayContextMatchplay
        likesUser = json.boolean("likes_user") ?: false
        shout = json.string("shout")
        hasBeenViewed = json.boolean("viewed_as_prospect") ?: false
    }
}
