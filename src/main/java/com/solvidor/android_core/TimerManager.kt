/*
 * Runs callbacks on executor after a delay, scheduling them all on one Timer thread created with
 * the manager.
 */
package com.solvidor.android_core

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService

private class TimerManager(private val executor: ExecutorService) {
    private val timer = Timer()

    fun startTimer(milliseconds: Number, callback: () -> Unit) {
        timer.schedule(object : TimerTask() {
            override fun run() {
                executor.submit {
                    callback()
                }
            }
        }, milliseconds.toLong())
    }
}
