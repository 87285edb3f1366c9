/*
 * Declares an activity adding nothing beyond BaseActivity's own behaviour.
 */
package com.calretec.android.activities

class CashOutOtpVerifyActivity:BaseActivity() {
    override fun onProgressBarCancelled() {
        TODO("not implemented")
    }
}
