/*
 * Empty object with no members; the string helpers are the top-level functions.
 */
package com.melrirex.project628all_tablet.util

object StringPrintUtils
