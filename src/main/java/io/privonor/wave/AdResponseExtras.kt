/*
 * Turns a serialized ad response carried in a mediation load configuration's extras into the SDK's
 * domain objects. decodeAdResponse reads the "extra-ad-response" string and converts it back to
 * bytes with ISO-8859-1, which maps each char from 0 to 255 to one byte, before the Wire ADAPTER
 * decodes it. The other RequestAdResponse extensions each read one part of the decoded message,
 * mostly from bid_response and its privonor_ext, and map wire enums to domain types.
 * AdResponseExtras exposes most of these readers as members and adds a JSON form.
 */
package io.privonor.wave

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.api.ssp.service.v1.UiOptions
import io.privonor.wave.api.third_party.iab.openrtb.v2.APIFramework
import io.privonor.wave.dsp.domain.AdResponseExtraValue
import io.privonor.wave.dsp.domain.Auction
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.Experiment
import io.privonor.wave.dsp.domain.ImageResource
import io.privonor.wave.dsp.domain.TestUser
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.UIOptions
import io.privonor.wave.mediation.MediationAdLoadConfiguration

// ---- Wire decoding  -----------------

internal fun MediationAdLoadConfiguration.decodeAdResponse(): RequestAdResponse? =
    tryOptional {
        ((extras["extra-ad-response"] as String?)
            ?.toByteArray(charset = Charsets.ISO_8859_1)
            ?.let { RequestAdResponse.ADAPTER.decode(it) })
    }

internal fun RequestAdResponse.getViewUrl() = bid_response.ext?.privonor_ext?.view_url

/**
 * exchange_name is an enum, so its constant name is stored, or null when unset.
 */
internal fun RequestAdResponse.toAuction() =
    Auction(
        id = bid_response.id,
        bidId = bid_response.bid_id,
        impressionId = bid_response.imp_id,
        exchangeName = exchange_name?.name,
    )

internal fun RequestAdResponse.toCampaign() =
    Campaign(
        id = bid_response.cid,
        creativeId = bid_response.crid,
        appBundle = bid_response.bundle,
        language = bid_response.language,
    )

/**
 * An absent experiment still yields an Experiment, with both values null.
 */
internal fun RequestAdResponse.toExperiment(): Experiment =
    Experiment(group = this.experiment?.group?.name, name = this.experiment?.name)

/**
 * Reads the experiments list, unlike toExperiment; null when experiments or its list is null.
 */
internal fun RequestAdResponse.toExperiments() =
    experiments
        ?.list
        ?.map {
          Experiment(
            group = it.group,
            name = it.name,
            type = it.type,
          )
        }

internal fun RequestAdResponse.getPartition() = experiments?.partition

/**
 * Null when extra is unset; keys are kept, and every typed slot is copied, so a value with only
 * shared_extra_v1_int32 set gives an intValue alongside the other slots as the message left them.
 */
internal fun RequestAdResponse.toExtraMap(): Map<String, AdResponseExtraValue>? =
    extra
        ?.extra
        ?.mapValues {
          AdResponseExtraValue(
              anyValue =
                  it.value.any?.let { any ->
                    AdResponseExtraValue.AnyExtra(typeUrl = any.typeUrl, value = any.value)
                  },
              stringValue = it.value.shared_extra_v1_string,
              intValue = it.value.shared_extra_v1_int32,
              longValue = it.value.shared_extra_v1_int64,
              floatValue = it.value.shared_extra_v1_float,
          )
        }

internal fun RequestAdResponse.getRequestId() = request_id

internal fun RequestAdResponse.getClickUrl() = bid_response.ext?.privonor_ext?.click_url

internal fun RequestAdResponse.getImpressionTrackers() = bid_response.ext?.imptrackers.orEmpty()

/**
 * Falls back from crid to cid to the bid id: with crid null and cid "c1", the result is "c1".
 */
internal fun RequestAdResponse.getCreativeId() =
    bid_response.crid ?: bid_response.cid ?: bid_response.id

internal fun RequestAdResponse.getMarkup() = bid_response.adm

internal fun RequestAdResponse.toTestUser() =
    TestUser(active = is_test_user, realistic = realistic_testing)

/**
 * Null unless privonor_ext has an install_prompt; the ad id is request_id, and missing params
 * become an empty string.
 */
internal fun RequestAdResponse.toInstallPrompt(): FullscreenAd.InstallPrompt? {
  return bid_response
      .ext
      ?.privonor_ext
      ?.install_prompt
      ?.let { prompt ->
        FullscreenAd.InstallPrompt(
            adId = getRequestId(),
            url = prompt.template_url,
            params = prompt.params ?: "",
        )
      }
}

/**
 * True when the api is MRAID_2 or adm lacks either "<VAST" or "</VAST>"; for example, adm "<div>"
 * gives true, and only markup holding both markers with another api gives false.
 */
internal fun RequestAdResponse.supportsMraid(): Boolean {
  return bid_response.api == APIFramework.MRAID_2 ||
      (!bid_response.adm.contains("<VAST") || !bid_response.adm.contains("</VAST>"))
}

/**
 * Null without ui_options; otherwise video and end-card sections are both built, with an end card
 * hidden only when ec.hide is true.
 */
internal fun RequestAdResponse.toUiOptions(): UIOptions? =
    ui_options?.let { aps ->
      UIOptions(
          video =
              UIOptions.Video(
                  installButton =
                      aps.video
                          ?.install_button
                          ?.let { ib ->
                            ib.icon?.let { icon ->
                              val referral = getRequestId()
                              // Built only when install_button and its icon are both set; the
                              // timeout is scaled by 1000, so 5 becomes 5000, and an absent one
                              // becomes 0.
                              UIOptions.Video.InstallButton(
                                  icon = ImageResource(icon, referral),
                                  timeout = ib.timeout?.let { 1000L * it } ?: 0,
                              )
                            }
                          },
                  skipButton = aps.video?.skip_button?.mapSkipButton(),
                  completionType =
                      when (aps.video?.completion) {
                        UiOptions.Video.CompletionType.SKIP -> UIOptions.Video.CompletionType.SKIP
                        UiOptions.Video.CompletionType.LOOP -> UIOptions.Video.CompletionType.LOOP
                        UiOptions.Video.CompletionType.FREEZE -> UIOptions.Video.CompletionType.FREEZE
                        null -> null
                      },
              ),
          endCard =
              UIOptions.EndCard(
                  hide = aps.ec?.hide ?: false,
                  skipButton = aps.ec?.skip_button?.mapSkipButton(),
              ),
      )
    }

/**
 * Type constants map by name; the timeout is scaled by 1000, so 3 becomes 3000, but unlike the
 * install button an absent timeout stays null.
 */
private fun UiOptions.SkipButton.mapSkipButton() =
    UIOptions.SkipButton(
        type =
            when (type) {
              UiOptions.SkipButton.Type.FAST_FORWARD ->
                  UIOptions.SkipButton.SkipButtonType.FAST_FORWARD
              UiOptions.SkipButton.Type.SKIP -> UIOptions.SkipButton.SkipButtonType.SKIP
              UiOptions.SkipButton.Type.CLOSE -> UIOptions.SkipButton.SkipButtonType.CLOSE
            },
        timeout = timeout?.let { 1000L * it },
    )

/**
 * The response readers above, called as members of an object.
 */
internal object AdResponseExtras {
    // Created on the first toJson call and reused afterwards.
    private val jsonConverter by lazy { JsonConverter() }

    /** The JSON form of the response; it identifies a retrieved ad towards the adapters. */
    fun toJson(response: RequestAdResponse): String =
        jsonConverter.getAdapter(RequestAdResponse::class.java).toJson(response)

    // getAdId returns request_id, getPosition the partition, and getPayloadId the crid, cid, id
    // fallback.
    fun decodeAdResponse(config: MediationAdLoadConfiguration) = config.decodeAdResponse()
    fun getAdId(response: RequestAdResponse) = response.getRequestId()
    fun getMarkup(response: RequestAdResponse) = response.getMarkup()
    fun getAuction(response: RequestAdResponse) = response.toAuction()
    fun getExperiment(response: RequestAdResponse) = response.toExperiment()
    fun getPosition(response: RequestAdResponse) = response.getPartition()
    fun getExperiments(response: RequestAdResponse) = response.toExperiments()
    fun getCampaign(response: RequestAdResponse) = response.toCampaign()
    fun getTestUser(response: RequestAdResponse) = response.toTestUser()
    fun getExtras(response: RequestAdResponse) = response.toExtraMap()
    fun getViewUrl(response: RequestAdResponse) = response.getViewUrl()
    fun getClickUrl(response: RequestAdResponse) = response.getClickUrl()
    fun getPayloadId(response: RequestAdResponse) = response.getCreativeId()
}
