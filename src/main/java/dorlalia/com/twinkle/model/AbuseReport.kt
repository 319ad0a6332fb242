package dorlalia.com.twinkle.model

class AbuseReport(var type : AbuseType?, val name: String, val profileID: String, val context: Int, val contextId: String?, var content: String? = null) {
    var allowShout : Boolean = false

    // Maps the display context code to the short parameter sent with the report
    fun getContextParam() = when(context) {
        1 -> "mp"
        2 -> "pros"
        // Codes 3 and 4 share one parameter, so the server cannot tell them apart from this value.
        3 -> "conn"
        4 -> "conn"
        else -> ""
    }


    override fun toString(): String {
        return "AbuseReport(type=$type, name='$name', profileID='$profileID', context=$context, contextId=$contextId, content=$content, allowShout=$allowShout)"
    }


}
