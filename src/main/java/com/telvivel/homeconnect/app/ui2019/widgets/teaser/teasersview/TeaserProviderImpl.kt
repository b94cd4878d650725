/*
 * Turns an account's teaser list into UI models for one placement screen and exposes them as an Rx
 * stream. The items stream follows the observed account. Each teaser list it emits passes through
 * buildTeaserModels, which drops inactive or off-placement teasers, groups carousel entries by id
 * and builds standard, story or carousel models based on the teaser description. Each built model
 * carries a click action that opens the teaser's footer URI through the action router and then
 * sends a tracking event whose origin comes from the placement string.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview

import android.net.Uri
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.Teaser
import com.telvivel.homeconnect.app.model.dao.TeaserData
import com.telvivel.homeconnect.app.model.dao.TeaserResource
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.CarouselTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview.CarouselTeaserRecyclerEntryModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.standard.StandardTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.story.StoryTeaserModel
import ma.bindings.property.ObservableValue
import rx.Observable

/**
 * teaserPlacement is matched against each teaser item's location to select teasers, and it also
 * picks the tracking origin name. The account is read live, so carousel matching uses whichever
 * account is current at build time.
 */
class TeaserProviderImpl(private val teaserPlacement: String,
                         private val actionManager: NotificationActionRouter,
                         private val account: ObservableValue<Account>,
                         private val trackingManager: TrackingManager) : TeaserItemsSource {

    /**
     * Start and end times are in seconds and are multiplied by 1000 before being compared with the
     * clock in milliseconds; a missing bound never excludes a teaser. Example: startTime 100
     * becomes 100000 ms, so the teaser is active from that instant on, while an endTime that has
     * already passed makes it inactive.
     */
    private fun Teaser.isActive(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()

        val badStartTime = startTime?.let {
            it * 1000 > currentTimeMillis
        } ?: false

        val badEndTime = endTime?.let {
            it * 1000 < currentTimeMillis
        } ?: false

        return !badStartTime && !badEndTime
    }

    override val items: Observable<List<TeaserItem>> get(){
        // switchMap drops the previous account's teaser subscription when the account changes. A
        // null account yields an empty list, and distinctUntilChanged skips rebuilding when the
        // same teaser list is emitted again.
        return account.observe()
                .switchMap { account ->
                    if (account == null) {
                        Observable.just(emptyList())
                    } else {
                        account.teasersObservable.distinctUntilChanged().map { teasers ->
                                buildTeaserModels(teasers)
                        }
                    }
                } ?: Observable.just(emptyList())
    }

    private fun filterActive(teasers: List<Teaser>) = teasers.filter {
        it.isActive() && it.hasPlacement()
    }

    fun filterTeasers(teaserList: List<Teaser>): List<Teaser> = teaserList.filter {
        it.isActive() && it.hasPlacement()
    }

    private fun Teaser.hasPlacement() = this.items.any { placement -> placement.location == teaserPlacement }

    /**
     * Keeps teasers with an item whose location followed by the current account's oauthKey equals
     * the carousel id. buildTeaserModels passes the unfiltered list here, so entries are not
     * checked for activity or placement.
     */
    private fun filterByCarouselId(teasers: List<Teaser>, carouselTeaserId: String) = teasers.filter { teaser ->
        teaser.items.any {
            "${it.location}${account.get()?.oauthKey}" == carouselTeaserId
        }
    }

    private fun buildCarouselItem(teaser: Teaser, teaserPosition: Int): CarouselTeaserRecyclerEntryModel {
        val carouselTeaserData = teaser.source
        val resources = carouselTeaserData.resources
        val teaserImageResource = findTeaserImage(resources)
        val teaserPartnerImageResource = findPartnerLogo(resources)

        val (imageTitle, imageUrl, imagePartnerUrl) = extractTeaserImages(carouselTeaserData, teaserImageResource, teaserPartnerImageResource)

        val mainClickAction = mainClickAction(carouselTeaserData, imageUrl, teaserPosition)

        return CarouselTeaserRecyclerEntryModel(id = teaser.teaserId,
                title = imageTitle,
                mainImageUrl = imageUrl,
                mainClickAction = mainClickAction,
                brandImageUrl = imagePartnerUrl)
    }

    /**
     * Returns null when the title is null or blank or when no teaser matched the id. Every entry
     * gets the carousel's own position, so a carousel at position 3 tracks all its entries as 3.
     */
    private fun buildCarouselModel(carouselTeaserId: String, carouselTeaserTitle: String?,
                                   carouselTeaserEntriesList: List<Pair<String, List<Teaser>>>,
                                   teaserPosition: Int): CarouselTeaserModel? {
        return carouselTeaserTitle?.let { title ->
            if (title.isNotBlank()) {
                val entries = carouselTeaserEntriesList
                    .filter { it.first == carouselTeaserId }
                    .flatMap { it.second }
                    .map { buildCarouselItem(it, teaserPosition) }

                if (entries.isNotEmpty()) {
                    return CarouselTeaserModel(id = carouselTeaserId, title = title,
                            carouselTeaserRecyclerEntryList = entries)
                }
            }
            null
        }
    }

    /**
     * The button uses the first placement of the teaser data: its label becomes the button text
     * and its imageUrl is parsed as the URI passed to the action router. A click does nothing if
     * there is no placement or no URI, or if the router rejects it.
     */
    private fun standardTeaserModel(teaser: Teaser, teaserPosition: Int): StandardTeaserModel {
        val teaserData = teaser.source
        val resources = teaserData.resources
        val teaserImageResource = findTeaserImage(resources)
        val teaserPartnerImageResource = findPartnerLogo(resources)

        val (imageTitle, imageUrl, imagePartnerUrl) = extractTeaserImages(teaserData, teaserImageResource, teaserPartnerImageResource)

        val mainClickAction = mainClickAction(teaserData, imageUrl, teaserPosition)

        val teaserAction = teaserData.placements.firstOrNull()
        val category = teaserData.linkUrl
        // Yields null when there is no action or no action URL
        val buttonClickAction: () -> Unit = {
            teaserAction?.let {
                it.imageUrl?.let { actionUrl ->
                    val uri = Uri.parse(actionUrl)
                    if (actionManager.canHandleUri(uri)) {
                        actionManager.handleUri(uri)
                    }
                }
            }
        }

        return StandardTeaserModel(id = teaser.teaserId,
                title = imageTitle,
                category = category,
                mainImageUrl = imageUrl,
                mainClickAction = mainClickAction,
                brandImageUrl = imagePartnerUrl,
                buttonText = teaserAction?.label,
                buttonClickAction = buttonClickAction)
    }

    private fun buildStoryTeaserModel(teaser: Teaser, teaserPosition: Int): StoryTeaserModel {
        val teaserData = teaser.source
        val resources = teaserData.resources
        val teaserImageResource = findTeaserImage(resources)
        val teaserPartnerImageResource = findPartnerLogo(resources)

        val (imageTitle, imageUrl, imagePartnerUrl) = extractTeaserImages(teaserData, teaserImageResource, teaserPartnerImageResource)

        val mainClickAction = mainClickAction(teaserData, imageUrl, teaserPosition)

        return StoryTeaserModel(id = teaser.teaserId,
                title = imageTitle,
                mainImageUrl = imageUrl,
                mainClickAction = mainClickAction,
                brandImageUrl = imagePartnerUrl)
    }

    /**
     * Resources are told apart by their url field; the first match wins, and null is returned when
     * none matches.
     */
    private fun findPartnerLogo(resources: List<TeaserResource>) =
            resources.firstOrNull { it.url == "partnerLogo" }

    private fun findTeaserImage(resources: List<TeaserResource>) =
            resources.firstOrNull { it.url == "teaserImage" }

    /**
     * Builds (title, main image, partner logo). The title comes from the data's imageUrl, and both
     * URLs come from the matched resources' language field, each null when its resource is absent.
     */
    private fun extractTeaserImages(teaserData: TeaserData,
                                    teaserImageResource: TeaserResource?,
                                    teaserPartnerImageResource: TeaserResource?):
            Triple<String, String?, String?> {

        val imageTitle = teaserData.imageUrl

        val imageUrl = teaserImageResource?.language
        val imagePartnerUrl = teaserPartnerImageResource?.language

        return Triple(imageTitle, imageUrl, imagePartnerUrl)
    }

    private fun buildTeaserModels(completeTeaserList: List<Teaser>): List<TeaserItem> {
        val filteredTeaserList = filterActive(completeTeaserList)

        // Join carousel teasers with the according items
        val carouselEntriesList = filteredTeaserList
                .filter { it.description == "CarouselTeaser" }
                .map { it.teaserId }
                .map { it to filterByCarouselId(completeTeaserList, it) }
                .filter { it.second.isNotEmpty() }

        return filteredTeaserList.map { teaser ->
            val index = filteredTeaserList.indexOf(teaser)
            // The description string selects the model type; any other value, and a carousel that
            // builds to null, is dropped by filterNotNull.
            when (teaser.description) {
                "CarouselTeaser" -> buildCarouselModel(teaser.teaserId, teaser.source.imageUrl, carouselEntriesList, index)
                "StandardTeaser" -> standardTeaserModel(teaser, index)
                "StoryTeaser" -> buildStoryTeaserModel(teaser, index)
                else -> null
            }
        }.filterNotNull()
    }

    /**
     * The returned action does nothing when the footer is null or the router cannot handle its
     * URI. Tracking is sent only after the router has handled it, with the teaser's position and
     * main image URL.
     */
    private fun mainClickAction(teaserData: TeaserData, mainImageUrl: String?, teaserPosition: Int): () -> Unit {
        return fun() {
            teaserData.footer?.let {
                val uri = Uri.parse(it)
                if (actionManager.canHandleUri(uri)) {
                    actionManager.handleUri(uri)
                    val trackingMap = buildTrackingMap(teaserData, mainImageUrl, teaserPosition)
                    trackingManager.trackActionWithData("Teaser.Tracking",trackingMap)
                }
            }
        }
    }

    private fun buildTrackingMap(teaserData: TeaserData, mainImageUrl: String?, teaserPosition: Int): Map<String, String?> {
        // Maps the placement to a tracking origin name. An unlisted placement gives null, which
        // filterValues below removes, so the TEASER_ORIGIN key is then absent from the map; the
        // same holds for a null destination or image URL.
        val trackingAction = when (teaserPlacement) {
            "home" -> "Home"
            "discover" -> "Discover"
            "cooking" -> "Discover.Recipes"
            "assist" -> "Assist"
            "discover.accessories" -> "Discover.Accessories"
            "discover.applianceprograms" -> "Discover.AppliancePrograms"
            "discover.downloadableprograms" -> "Discover.DownloadablePrograms"
            "discover.tipsandtricks" -> "Discover.TipsAndTricks"
            "discover.partners" -> "Discover.Partners"
            else -> null
        }

        return mapOf(
                "TEASER_ORIGIN" to trackingAction,
                "TEASER_DESTINATION" to teaserData.footer,
                "TEASER_POSITION" to teaserPosition.toString(),
                "TEASER_IMAGE_URL" to mainImageUrl,
                "TEASER_TITLE" to teaserData.imageUrl).filterValues { it != null }
    }
}
