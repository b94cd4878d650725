/*
 * Fills a TeasersView with fixed sample teaser models so the different teaser widgets can be seen
 * on one screen. onViewCreated attaches one TeaserAdapter, which the fragment holds for its whole
 * lifetime, to the view. onResume then builds the models and hands them to setItemModels each time
 * the fragment resumes. The samples are a standard teaser with images, a teaser that only has a
 * button, a story teaser and a carousel of eleven slides. Every click lambda passed in is empty.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.TeaserTypeEnum
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.CarouselTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview.CarouselTeaserRecyclerEntryModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.standard.StandardTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.story.StoryTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserAdapter
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserItem
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeasersView

class ControlLibraryTeaserFragment : BaseFragment() {

    /**
     * The adapter belongs to the fragment, not to its view, so a view recreated after
     * onDestroyView gets the same adapter instance again.
     */
    private val adapter: TeaserAdapter = TeaserAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.control_library_teaser_fragment, container, false)
    }

    /**
     * The models are rebuilt on every resume, so coming back to this fragment replaces the list
     * with new instances of the same content.
     */
    override fun onResume() {
        super.onResume()

        val standardTeaser = StandardTeaserModel(
            id = "1234",
            title = "The Title",
            category = "The Subtitle",
            mainImageUrl = TeaserImageUrls.imageUrl,
            mainClickAction = { },
            brandImageUrl = "https://media.example/images?image-id=1649382675&width=20",
            buttonText = null,
            buttonClickAction = {  },

            )

        // With no images and a button text, this model shows the button-only form of the standard
        // teaser.
        val callToActionTeaser = StandardTeaserModel(
            id = "12345",
            title = "Placeholder",
            category = "Placeholder",
            mainImageUrl = null,
            mainClickAction = { },
            brandImageUrl = null,
            buttonText = "Click Here",
            buttonClickAction = {  },

            )

        val storyTeaserModel = StoryTeaserModel(
            id = "123456",
            title = "Surprise your loved one with taste",
            mainImageUrl = "https://assets.example/news/teaser.png",
            {},
            null,
        )


        val carouselTeasers = createMockCarouselTeasers()
        val carouselTeaser = CarouselTeaserModel(
            "id",
            "Carousel Teaser Title",
            carouselTeasers,
            TeaserTypeEnum.CAROUSEL_TEASER
        )


        // The same carouselTeaser instance is listed twice, second and last, so the view receives
        // five items with one model repeated.
        val items = listOf<TeaserItem>(
            standardTeaser,
            carouselTeaser,
            callToActionTeaser,
            storyTeaserModel,
            carouselTeaser
        )

        // requireView() throws if there is no view, but onResume only runs after onViewCreated has
        // set up the view.
        val teasersView = requireView().findViewById<TeasersView>(R.id.teasers_view)
        teasersView.setItemModels(items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TeasersView>(R.id.teasers_view).adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun createMockCarouselTeasers(): List<CarouselTeaserRecyclerEntryModel> {
        val slides = mutableListOf<CarouselTeaserRecyclerEntryModel>()
        // The range 0..10 includes both ends, which gives eleven slides with ids "0" through "10".
        for (i in 0..10) {
            slides.add(
                CarouselTeaserRecyclerEntryModel(
                    i.toString(),
                    "Carousel Title $i or something bigger",
                    TeaserImageUrls.imageUrl,
                    {
                    },
                    null,


                    )
            )
        }
        return slides
    }
}
