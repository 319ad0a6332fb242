/*
 * Wraps one abuse report in a single read-only field, to be passed around as one object.
 */
package dorlalia.com.twinkle.util

import dorlalia.com.twinkle.model.AbuseReport

class AbuseReportHolder(val report: AbuseReport)
