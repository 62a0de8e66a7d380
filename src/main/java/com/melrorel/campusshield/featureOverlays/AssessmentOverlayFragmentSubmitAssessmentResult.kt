/*
 * Submits an assessment result through the fragment's apiService, suspends until the call
 * finishes, and returns the Retrofit response holding an AssessmentResponse.
 */
package com.melrorel.campusshield.featureOverlays

import com.melrorel.shared.models.AssessmentResponse
import com.melrorel.shared.models.AssessmentResult
import retrofit2.Response

suspend fun AssessmentOverlayFragment.submitAssessmentResult(assessmentResult: AssessmentResult): Response<AssessmentResponse> {
    return apiService.submitAssessmentResultAsync(assessmentResult).await()
}
