package midavel.android.amstory.ui.activity

import midavel.android.amstory.kit.dip

/**
 *   冗余变量，其实不冗余
 */
val _12dip by lazy { dip(12) }
/**
 * Evaluated once on first read, then reused for the whole process.
 */
val _5dip by lazy { dip(5) }
