package cn.sinata.xldutils.utils

/**
 * The last view clickDelay let through and when: a second click on that view within SPACE_TIME
 * milliseconds is dropped.
 */
object ViewClickDelay {
    var hash: Int = 0
    var lastClickTime: Long = 0
    const val SPACE_TIME: Long = 500
}
