@file:JvmName("ReadPlanQuestionFragmentKt")

package midavel.android.amstory.ui.fragment

/**
 * Within this package, `a to b` builds an InnerPair, whose second value the fragment flips in
 * place.
 */
internal infix fun <A, B> A.to(that: B): InnerPair<A, B> = InnerPair(this, that)
