/*
 * Shows the terms and conditions in a web view. It loads the reseller's own terms link when one is
 * set, and the default terms URL otherwise.
 */
package com.melrorel.campusshield.webviews

import android.os.Bundle
import com.melrorel.campusshield.databinding.ActivityTermsBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.RESELLER_TERMS

class TermsActivity : Base() {
    private lateinit var binding: ActivityTermsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // RESELLER_TERMS is null by default, so the fallback URL is used.
        binding.termsWebview.loadUrl(
            RESELLER_TERMS ?: "https://app.alertsvc.example/terms-and-conditions/"
        )
    }
}
