/*
 * One question of an assessment: its position, its owning assessment id, and which answer passes.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssessmentQuestion(
    val saQuestionId: Int,
    val index: Int,
    val assessmentId: Int,
    val question: String,
    val passOnYes: Boolean,
    val passOnNo: Boolean
)
