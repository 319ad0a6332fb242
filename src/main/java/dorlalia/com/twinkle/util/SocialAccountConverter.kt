/*
 * Stores a SocialAccount as the JSON text of its toJson output, and rebuilds it by parsing that
 * text with Klaxon.
 */
package dorlalia.com.twinkle.util

import com.raizlabs.android.dbflow.converter.TypeConverter
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import dorlalia.com.twinkle.model.SocialAccount

class SocialAccountConverter : TypeConverter<String, SocialAccount>() {
  override fun getDBValue(model: SocialAccount?): String? {
    return model?.toJson()?.toJsonString()
  }

  override fun getModelValue(data: String?): SocialAccount? {
    return if (data == null) {
      null
    } else {
      // Text that does not parse to a JSON object fails the cast with ClassCastException.
      SocialAccount(Parser().parse(StringBuilder(data)) as JsonObject)
    }
  }
}
