/*
 * Inflates a settings card layout and, on each bind, fills its title, description and three
 * buttons from a CiamMigrationCardModel. In the description, the first occurrence of the brand
 * name becomes a bold clickable span that runs the model's learn-more action. Each button gets a
 * new listener holding the model, which replaces any listener from an earlier bind. The bottom
 * button is hidden when its text is null.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvivel.homeconnect.android.release.na.R

class CiamMigrationCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Adds the inflated views as children of this layout, which bind relies on when it looks
        // them up by id.
        LayoutInflater.from(context).inflate(R.layout.settings_item_ciam_migration, this)
    }

    fun bind(model: CiamMigrationCardModel) {
        findViewById<TextView>(R.id.settingsItemCiamMigrationTitle).text = model.title

        with(findViewById<TextView>(R.id.settingsItemCiamMigrationDescription)) {
            val learnMoreSpan = LearnMoreSpan(model)

            val text = model.description
            val ciamBrandName = model.ciamBrandName
            // The brand name inside the description becomes the clickable "learn more" link
            val spanStart = text?.indexOf(ciamBrandName ?: "") ?: 0
            val spanEnd = spanStart + (ciamBrandName?.length ?: 0)

            val spannable = SpannableString(text)

            // For description "Join Foo" with brand "Foo", start is 5 and end is 8; if the brand
            // is absent, indexOf gives -1 and the text stays plain.
            if (spanStart >= 0) spannable.setSpan(learnMoreSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            this.text = spannable
            // Without this movement method the TextView would not route taps to LearnMoreSpan.
            this.movementMethod = LinkMovementMethod.getInstance()
            this
        }

        with(findViewById<AppCompatButton>(R.id.settingsItemCiamMigrationCreateButton)) {
            this.text = model.createCiamAccountButtonText
            this
        }

        with(findViewById<AppCompatButton>(R.id.settingsItemCiamMigrationLogInButton)) {
            this.text = model.loginCiamAccountButtonText
            this
        }

        with(findViewById<AppCompatButton>(R.id.settingsItemCiamMigrationBottomButton)) {
            this.text = model.bottomButtonText
            this.visibility = if (model.bottomButtonText == null) View.GONE else View.VISIBLE
            this
        }

        findViewById<AppCompatButton>(R.id.settingsItemCiamMigrationCreateButton).setOnClickListener(
            CreateAccountClickListener(model)
        )

        findViewById<AppCompatButton>(R.id.settingsItemCiamMigrationLogInButton).setOnClickListener(
            LoginClickListener(model)
        )

        findViewById<AppCompatButton>(R.id.settingsItemCiamMigrationBottomButton).setOnClickListener(
            BottomButtonClickListener(model)
        )
    }
}
