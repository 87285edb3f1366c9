/*
 * Topic with an id, image URL and title, all lateinit, so each must be set before it is read.
 */
package com.calretec.android.modelobjects

class Topic {

    lateinit var id : String
    lateinit var imageUrl : String
    lateinit var title : String
}
