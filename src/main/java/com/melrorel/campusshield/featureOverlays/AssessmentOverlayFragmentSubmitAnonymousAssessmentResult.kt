/*
 * Sends an anonymous assessment result through the fragment's apiService, suspends until the call
 * finishes, and returns the raw Retrofit response with its BasicResponse body.
 */
package com.melrorel.campusshield.featureOverlays

import com.melrorel.shared.models.AnonymousAssessmentResult
import com.melrorel.shared.models.BasicResponse
import retrofit2.Response

suspend fun AssessmentOverlayFragment.submitAnonymousAssessmentResult(anonymousAssessmentResult: AnonymousAssessmentResult): Response<BasicResponse> {
    return apiService.submitAnonymousAssessmentResultAsync(anonymousAssessmentResult).await()
}
