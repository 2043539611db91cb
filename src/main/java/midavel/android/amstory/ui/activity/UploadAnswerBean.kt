/*
 * Immutable data record with a question id, answer text, order and question type.
 */
package midavel.android.amstory.ui.activity

data class UploadAnswerBean(val questionId: Int, val answers: String, val answerOrder: Int, val questionType: Int)
