/*
 * Awaits the fragment's apiService call for all assessments and returns the raw Retrofit response.
 */
package com.melrorel.campusshield.featureOverlays

import com.melrorel.shared.models.Assessment
import retrofit2.Response

suspend fun AssessmentOverlayFragment.fetchAssessments(): Response<List<Assessment>> {
    return apiService.getAssessmentsAsync().await()
}
