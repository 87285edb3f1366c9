/*
 * Onboarding request holding a gender and a topic list, both lateinit, and a skipped flag stored
 * as the string "false".
 */
package com.calretec.android.modelobjects

class OnboardingRequest {

    lateinit var gender :String
    lateinit var topics : List<String>
    var skipped = "false"
}
