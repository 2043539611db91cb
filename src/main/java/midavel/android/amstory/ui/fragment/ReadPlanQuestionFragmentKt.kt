@file:JvmName("ReadPlanQuestionFragmentKt")

package midavel.android.amstory.ui.fragment

/**
 * `a toInner b` builds an InnerPair, whose second value the fragment flips in place. (Named so
 * that it does not hide kotlin.to from the rest of the package.)
 */
internal infix fun <A, B> A.toInner(that: B): InnerPair<A, B> = InnerPair(this, that)
