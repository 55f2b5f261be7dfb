// Stands in for app.timer, a small timer helper the voice SDK uses and that is not published:
// the timer and the current task of the RTC stats collection.
package app.timer

import java.util.Timer
import java.util.TimerTask

class ActiveTimer {
    val timer: Timer = Timer("rtcStats", true)
    var timerTask: TimerTask? = null
}
