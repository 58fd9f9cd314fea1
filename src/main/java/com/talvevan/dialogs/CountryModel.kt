/*
 * Describes a supported country by dial code, lowercase two-letter code, display name and flag
 * drawable, and resolves the user's country. findYourCountry tries the SIM country, then the
 * network country, and turns to the CountryAPI IP lookup only when both are empty. Code matching
 * goes through findCountryFromCode, which ignores case and falls back to the list's Singapore
 * entry.
 */
package com.talvevan.dialogs

import android.content.Context
import android.telephony.TelephonyManager
import com.talvevan.R
import com.talvevan.constant.Constants
import io.reactivex.Flowable
import java.util.ArrayList
import java.util.Locale

data class CountryModel(val dialCode: Int, val countryCode: String, val countryName: String, val flag: Int) {

    companion object {
        /**
         * A new list is built on every access, so changing the returned list never affects later
         * reads.
         */
        val defaultCountries: List<CountryModel>
            get() {
                val list = ArrayList<CountryModel>()
                list.add(CountryModel(Constants.DialCode.SINGAPORE, "sg", "Singapore", R.drawable.ic_flag_sg))
                list.add(CountryModel(Constants.DialCode.AUSTRALIA, "au", "Australia", R.drawable.ic_flag_au))
                list.add(CountryModel(Constants.DialCode.INDONESIA, "id", "Indonesia", R.drawable.ic_flag_id))
                list.add(CountryModel(Constants.DialCode.HONG_KONG, "hk", "Hong Kong", R.drawable.ic_flag_hk))
                list.add(CountryModel(Constants.DialCode.MALAYSIA, "my", "Malaysia", R.drawable.ic_flag_my))
                list.add(CountryModel(Constants.DialCode.VIETNAM, "vn", "Vi\u1ec7t Nam", R.drawable.ic_flag_vn))
                return list
            }

        /**
         * Searches only the given list, never defaultCountries, so a null list or one without "sg"
         * gives null.
         */
        private fun getSingaporeCountry(countries: List<CountryModel>?): CountryModel? {
            countries?.forEach { item ->
                if (item.countryCode.equals("sg", ignoreCase = true)) {
                    return item
                }
            }
            return null
        }

        // Uses the SIM country, then the network country, and falls back to an IP lookup
        @Synchronized
        fun findYourCountry(context: Context, countries: List<CountryModel>? = null): Flowable<CountryModel?> {

            // defer reads the telephony values when the Flowable is subscribed, not when
            // @Synchronized builds it.
            return Flowable.defer {
                val telephonyManager: TelephonyManager? = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                // An empty SIM ISO, e.g. with no SIM, falls through to the network ISO. A missing
                // TelephonyManager gives null, which becomes "" below and routes to the IP lookup.
                val countryValues = if (telephonyManager?.simCountryIso.isNullOrEmpty()) {
                    telephonyManager?.networkCountryIso
                } else {
                    telephonyManager?.simCountryIso
                }
                return@defer Flowable.just(countryValues ?: "")
            }
                    .flatMap { countryCode ->
                        if (countryCode.isNotEmpty()) {
                            // Matching ignores case, so "SG" and "sg" both resolve to the
                            // Singapore entry.
                            Flowable.just(findCountryFromCode(countryCode, countries ?: defaultCountries))
                        } else {
                            // Both paths substitute defaultCountries for a null list.
                            CountryAPI.Interactor.findCountryCodeFromIp(countries
                                    ?: defaultCountries)
                        }
                    }
                    .flatMap { return@flatMap Flowable.just(it) }
        }

        /**
         * For a locale with no country the code is "", which matches nothing and takes the
         * Singapore fallback.
         */
        fun findCountryFromLocale(countries: List<CountryModel>? = null): CountryModel? {
            var countryCode = Locale.getDefault().country
            return findCountryFromCode(countryCode, countries)

        }

        /**
         * The whole list is scanned and the last match wins; a null list is searched as
         * defaultCountries instead. With no match, the Singapore entry of the passed list is
         * returned. So ("xx", defaultCountries) gives Singapore, but ("xx", null) gives null.
         */
        fun findCountryFromCode(countryCode: String, countries: List<CountryModel>? = null): CountryModel? {
            var country: CountryModel? = null
            countries?.forEach { item ->
                if (item.countryCode.equals(countryCode, ignoreCase = true)) {
                    country = item
                }
            } ?: let {
                defaultCountries.forEach { item ->
                    if (item.countryCode.equals(countryCode, ignoreCase = true)) {
                        country = item
                    }
                }
            }
            return country ?: getSingaporeCountry(countries)
        }
    }

    /**
     * For example, a dialCode of 62 yields "+62".
     */
    fun getDialogCode() = "+$dialCode"
}
