/*
 * Shared string constants for splitting URLs into names and extensions.
 */
package com.calretec.videocache

class AppConstant {
    companion object {
        const val EMPTY_STRING = ""
        const val DOT_STRING = "."
        const val SLASH_STRING = "/"
    }
}
