/*
 * Serializable class that declares no fields or members at all.
 */
package com.calretec.android.modelobjects

import java.io.Serializable

class PreferenceItem :Serializable
