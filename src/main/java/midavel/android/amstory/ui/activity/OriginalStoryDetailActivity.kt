package midavel.android.amstory.ui.activity

import midavel.android.amstory.kit.dip

/**
 * Computed once on first use of this file's properties, then reused.
 */
val _7f_dip: Int = 7f.dip()
val _4f_dip: Int = 4f.dip()
