@file:JvmName("ReadPlanQuestionFragmentKt")

package midavel.android.amstory.ui.fragment

/**
 * Within this package, `answer to checked` (String to Boolean) builds an InnerPair, whose second
 * value the fragment flips in place; every other `a to b` stays kotlin.Pair.
 */
internal infix fun String.to(that: Boolean): InnerPair<String, Boolean> = InnerPair(this, that)
