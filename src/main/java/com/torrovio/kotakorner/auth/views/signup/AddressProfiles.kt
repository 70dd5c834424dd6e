/*
 * Renders the address step of sign-up as one scrolling form backed by AddressProfilesViewModel.
 * Each input shows a StateFlow collected from the view model and sends every edit back through one
 * of that model's update methods, so the view model holds the form values; only the two heading
 * labels live in local remembered state. Home and work sections share one layout: a heading button
 * that clears its section, a name field, a street field with suggestions, then flat, suburb, city
 * and code fields, and an error line. Work inputs follow a workFieldsEnabled flag that is also
 * held by the view model. The Next button only starts verifyAddressProfile; the move to the next
 * step happens later, when addressSaved turns true and an effect calls onNext, while Skip calls
 * onSkipAll without saving.
 */
package com.torrovio.kotakorner.auth.views.signup

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.torrovio.kotakorner.auth.viewmodels.AddressProfilesViewModel
import com.torrovio.kotakorner.auth.views.composables.MapsCompleterField
import com.torrovio.kotakorner.common.R
import com.torrovio.kotakorner.common.ui.theme.KotaKornerTheme
import com.torrovio.kotakorner.common.ui.theme.PLACEHOLDER_TEXT_COLOR
import com.torrovio.kotakorner.common.ui.theme.RED
import com.torrovio.kotakorner.common.ui.theme.WHITE
import com.torrovio.kotakorner.common.ui.theme.balooFamily
import com.torrovio.kotakorner.common.utils.DesignManager
import com.torrovio.kotakorner.common.utils.shortToast
import com.torrovio.kotakorner.common.views.composables.ErrorField
import com.torrovio.kotakorner.common.views.composables.Field
import com.torrovio.kotakorner.common.views.composables.LoginDescription

/**
 * AddressProfiles
 *
 * Sign-up page where the user enters a home address and, optionally, a work address.
 * The work fields are enabled or cleared through the work heading button.
 *
 * @param onNext Invoked once the address has been saved.
 * @param onSkipAll Invoked when the user skips this page.
 * @param viewModel Holds the address form state.
 */
@Composable
fun AddressProfiles(
    onNext: () -> Unit,
    onSkipAll: () -> Unit,
    viewModel: AddressProfilesViewModel = hiltViewModel()
) {
    // Wrapping the page in the app theme gives the Material components below the app's typography
    // and colour scheme wherever no explicit colour is passed.
    KotaKornerTheme {

        // The context is captured during composition so the click handlers and the save effect,
        // which run outside composition, can still show toasts.
        val context = LocalContext.current

        // The whole page scrolls, and imePadding adds room for the on-screen keyboard, so the
        // lower fields and the buttons can still be scrolled into view while typing.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .imePadding()
                .fillMaxSize()
                .background(WHITE)
                .padding(DesignManager.signUpPagePadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            /**  PAGE TITLE */
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The heading text comes from a string resource, unlike the placeholders and the
                // description below, which are literal strings.
                Text(
                    stringResource(R.string.address_page),
                    modifier = Modifier.fillMaxWidth(),
                    color = RED,
                    fontSize = DesignManager.FORM_FONT_SIZE_HEADING,
                    fontFamily = balooFamily,
                    textAlign = TextAlign.Center,
                )
            }

            Spacer(Modifier.height(5.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // LoginDescription is reused from the login screens for the short prompt under the
                // title.
                LoginDescription(
                    text = "Please add an address:"
                )
            }

            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))

            /** HOME HEADING */
            var addressLabel by remember { mutableStateOf("My Home") }
            // Home edit state is kept locally with remember, whereas the work section reads its
            // enabled flag from the view model.
            var fieldsEnabled by remember { mutableStateOf(true) }

            // Each click flips the local flag and calls clearAddressFields, so the home heading
            // button clears the section on every press, not only on alternate ones.
            OutlinedButton(
                onClick = {
                    fieldsEnabled = !fieldsEnabled
                    viewModel.clearAddressFields()
                },
                modifier = Modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(3.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = WHITE,
                    contentColor = RED
                ),
                border = BorderStroke(1.dp, RED),
                contentPadding = PaddingValues(22.dp, 20.dp, 22.dp, 20.dp),
            ) {
                // Passing Color.Unspecified as the tint keeps the drawable's own colours, instead
                // of recolouring the icon with the button's RED content colour.
                Icon(
                    painter = painterResource(id = R.drawable.address_house_icon),
                    contentDescription = "House Icon",
                    modifier = Modifier.size(28.dp),
                    tint = Color.Unspecified
                )

                // The label takes 80% of the row's remaining width and is cut to one line with an
                // ellipsis, so a long home name cannot push the trailing icon out of the button.
                Text(
                    text = addressLabel,
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .padding(
                            horizontal = 20.dp,
                            vertical = 0.dp
                        ),
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // The home heading always shows the clearer icon, unlike the work heading, which
                // swaps between the clearer and pencil icons.
                Icon(
                    painter = painterResource(id = R.drawable.address_clearer_icon),
                    contentDescription = "Edit Icon",
                    modifier = Modifier.size(27.dp),
                    tint = Color.Unspecified
                )
            }

            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))

            // The home name field and the heading button both show this label: the field reads it
            // from the view model, and the heading reads the local copy set in the change handler.
            val homeName by viewModel.label.collectAsState()

            // After updateLabel, the handler copies viewModel.label.value rather than the raw
            // keystroke, so the heading shows whatever value the view model actually stored.
            Field(

                placeholderText = "Home Name",
                modifier = Modifier.fillMaxWidth(),
                value = homeName,
                onValueChange = {
                    viewModel.updateLabel(it)
                    addressLabel = viewModel.label.value
                },
            )

            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))

            /** STREET NAME FIELD */
            val street by viewModel.street.collectAsState()
            // Suggestions for the home street come from their own flow, so home and work
            // suggestion lists never mix.
            val addressPredictions by viewModel.addressListing.collectAsState()

            // When a suggestion is picked, the selection flag is set before the street is written,
            // so any logic in updateStreet that reads the flag already sees the choice; typed
            // input goes through updateStreet alone.
            MapsCompleterField(
                input = street,
                predictions = addressPredictions,
                onValueChange = {
                    viewModel.updateStreet(it)
                },
                onAddressSelected = {
                    viewModel.updateIsAddressSelection()
                    viewModel.updateStreet(it)
                },
            )

            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))

            /** FLAT NUMBER FIELD */
            val flatNumber by viewModel.flatNumber.collectAsState()

            // Flat number has no asterisk in its placeholder, unlike suburb and city; whether a
            // field is required is decided by the view model's checks, not by this screen.
            Field(
                modifier = Modifier.fillMaxWidth(),
                value = flatNumber,
                onValueChange = {
                    viewModel.updateFlatNumber(it)
                },
                placeholderText = "Flat Number",
            )

            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))

            /** SUBURB NAME FIELD */
            val suburb by viewModel.suburb.collectAsState()

            // Suburb edits go straight to updateSuburb with no filtering here.
            Field(
                modifier = Modifier.fillMaxWidth(),
                value = suburb,
                placeholderText = "Suburb*",
                onValueChange = { viewModel.updateSuburb(it)
                },
            )

            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))

            /** CITY FIELD */
            val city by viewModel.city.collectAsState()

            /** POSTAL CODE FIELD */
            val postalCode by viewModel.zip.collectAsState()

            /**  City and Code Row*/
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // City takes 60% of the row's width, then a 5 dp gap, and the code field gets what
                // remains.
                Field(
                    modifier = Modifier.fillMaxWidth(0.6f),
                    value = city,
                    onValueChange = {
                        viewModel.updateCity(it)
                    },
                    placeholderText = "City*",
                )

                Spacer(Modifier.width(5.dp))

                // Postal Code
                Field(
                    value = postalCode,
                    onValueChange = {
                        viewModel.updateZip(it)
                    },
                    placeholderText = "Code",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                )
            }

            Spacer(Modifier.width(10.dp))

            // The home error text is shown under the home fields and is also read by the Next
            // button to decide on the failure toast.
            val homeErrorMessage by viewModel.homeErrorText.collectAsState()

            //Error message
            ErrorField(
                homeErrorMessage
            )

            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))

            /** WORK HEADING */
            var workAddressLabel by remember { mutableStateOf("My Work") }

            // Unlike the home section, the work enabled flag is a view model flow, and it gates
            // all five work inputs and picks the heading's trailing icon.
            val workFieldsEnabled by viewModel.workFieldsEnabled.collectAsState()

            // The click calls setWorkFieldsToEnabled and then clears the work fields only if
            // workFieldsEnabled reads true. That value is the state collected by this composable,
            // so it reflects the flow as last collected, not necessarily what the call just
            // produced.
            OutlinedButton(
                onClick = {
                    viewModel.setWorkFieldsToEnabled()
                    if (workFieldsEnabled) {
                        viewModel.clearWorkAddressFields()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(3.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = WHITE,
                    contentColor = RED
                ),
                border = BorderStroke(1.dp, RED),
                contentPadding = PaddingValues(22.dp, 20.dp, 22.dp, 20.dp),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.address_work_icon),
                    contentDescription = "Work Icon",
                    modifier = Modifier.size(28.dp),
                    tint = Color.Unspecified
                )

                // The work heading shows the local workAddressLabel, which starts as "My Work" and
                // then follows the work name field's edits.
                Text(
                    text = workAddressLabel,
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .padding(
                            horizontal = 20.dp,
                            vertical = 0.dp
                        ),
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // When work fields are enabled the trailing icon is the clearer, otherwise the
                // pencil, hinting that a press will either clear or open the section.
                Icon(
                    painter = painterResource(
                        id = if (workFieldsEnabled) {
                            R.drawable.address_clearer_icon
                        } else R.drawable.address_pencil_icon
                    ),
                    contentDescription = "Edit Icon",
                    modifier = Modifier.size(27.dp),
                    tint = Color.Unspecified
                )
            }

            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))

            val workName by viewModel.workLabel.collectAsState()

            // The work name follows the same pattern as the home name: after updateWorkLabel, the
            // heading copies the view model's stored value, and the field is editable only while
            // work fields are enabled.
            Field(

                placeholderText = "Work Name",
                modifier = Modifier.fillMaxWidth(),
                value = workName,
                onValueChange = {
                    viewModel.updateWorkLabel(it)
                    workAddressLabel = viewModel.workLabel.value
                },
                enabled = workFieldsEnabled,
            )

            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))

            /** STREET NAME FIELD */
            val workStreet by viewModel.workStreet.collectAsState()
            val workAddressPredictions by viewModel.workAddressListing.collectAsState()

            // The work street uses a separate prediction list and its own selection flag, set
            // before updateWorkStreet, in the same order as the home field.
            MapsCompleterField(
                input = workStreet,
                predictions = workAddressPredictions,
                onValueChange = {
                    viewModel.updateWorkStreet(it)
                },
                onAddressSelected = {
                    viewModel.updateIsWorkAddressSelection()
                    viewModel.updateWorkStreet(it)
                },
                enabled = workFieldsEnabled,
            )

            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))

            /** FLAT NUMBER FIELD */
            val workFlatNumber by viewModel.workFlatNumber.collectAsState()

            // Each work field passes enabled = workFieldsEnabled, so while the flag is false its
            // value is shown but cannot be edited.
            Field(
                modifier = Modifier.fillMaxWidth(),
                value = workFlatNumber,
                onValueChange = {
                    viewModel.updateWorkFlatNumber(it)
                },
                placeholderText = "Flat Number",
                enabled = workFieldsEnabled,
            )

            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))

            /** SUBURB NAME FIELD */
            val workSuburb by viewModel.workSuburb.collectAsState()

            Field(
                modifier = Modifier.fillMaxWidth(),
                value = workSuburb,
                placeholderText = "Suburb*",
                onValueChange = { viewModel.updateWorkSuburb(it)
                },
                enabled = workFieldsEnabled,
            )

            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))

            /** CITY FIELD */
            val workCity by viewModel.workCity.collectAsState()

            /** POSTAL CODE FIELD */
            val workPostalCode by viewModel.workZip.collectAsState()

            /**  City and Code Row*/
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // City
                Field(
                    modifier = Modifier.fillMaxWidth(0.6f),
                    value = workCity,
                    onValueChange = {
                        viewModel.updateWorkCity(it)
                    },
                    placeholderText = "City*",
                    enabled = workFieldsEnabled,
                )

                Spacer(Modifier.width(5.dp))

                // Postal Code
                Field(

                    value = workPostalCode,
                    onValueChange = {
                        viewModel.updateWorkZip(it)
                    },
                    placeholderText = "Code",
                    enabled = workFieldsEnabled,
                )
            }

            // The work error line below reads workErrorText, separate from the home error, so each
            // section reports its own validation message.
            Spacer(Modifier.width(10.dp))

            val workErrorMessage by viewModel.workErrorText.collectAsState()

            //Error message
            ErrorField(
                workErrorMessage
            )

            // Two full spacers in a row leave a double gap between the work error and the loading
            // slot.
            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))

            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))

            /** Loading Spinner */
            val isLoading by viewModel.isLoading.collectAsState()

            // The box keeps a fixed 22 dp height whether or not the spinner is shown, so the Next
            // button does not shift when loading starts or stops.
            Box(modifier = Modifier
                .fillMaxSize()
                .height(22.dp)
                .wrapContentSize(Alignment.Center)
                .padding(2.dp),
                contentAlignment = Alignment.TopStart) {
                // The spinner is drawn only while the view model reports isLoading, and its test
                // tag lets UI tests find it.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(15.dp)
                            .testTag("progressIndicator"),
                        color = PLACEHOLDER_TEXT_COLOR,
                        strokeWidth = 2.dp
                    )
                }
            }

            // Next runs verifyAddressProfile and only reacts to failure here; success is handled
            // by the addressSaved effect at the end of the page.
            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))

            /** Save address */
            Button(
                onClick = {
                    viewModel.verifyAddressProfile()
                    val errorText = viewModel.homeErrorText.value
                    if (errorText.contains("Address could not be saved", true)) {
                        // The failure toast depends on the text of homeErrorText, matched ignoring
                        // case. The value is read straight after verifyAddressProfile returns, so
                        // the toast appears only if that text is already set by then.
                        shortToast(context = context, text = "Address could not be saved ❌")
                    }
                },
                modifier = Modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(3.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = RED,
                    contentColor = WHITE
                ),
            ) {
                // The Next label comes from a shared string resource in the common module's R.
                Text(
                    stringResource(R.string.next),
                    fontFamily = balooFamily,
                    fontSize = 14.sp
                )
            }

            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))

            // Skip calls onSkipAll directly, without verifying or saving anything entered on the
            // page.
            TextButton(
                onClick = {
                    onSkipAll()
                },
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Skip is styled as a plain red text button so it reads as secondary to the filled
                // Next button.
                Text(
                    stringResource(R.string.skip_for_now),
                    fontFamily = balooFamily,
                    fontSize = 13.sp,
                    color = RED
                )
            }

            /** UI UPDATE HANDLER */
            val addressSaved by viewModel.addressSaved.collectAsState()
            // Runs once the composition is applied: a step change made while this step is first
            // composed (a profile saved in an earlier session) would not reach RegisterContainer.
            LaunchedEffect(addressSaved) {
                // The effect restarts each time addressSaved changes, and only a true value fires
                // the toast and onNext. If the flag goes false and then true again, navigation
                // fires again.
                if (addressSaved) {
                    shortToast(context = context, text = "Address saved ✅")
                    onNext()
                }
            }
        }
    }
}
