/*
 * Shows one calendar event, read from Realm by the id in the intent extras, as text rows, action
 * icons and an embedded map. onCreate hides every row or action that has no value, attaches click
 * listeners, and stores the title, address, parsed coordinates, map availability and map fragment
 * in fields. onMapReady runs later from getMapAsync and reads those fields to place a marker, so
 * they have to be set before the map is requested. When no event is found, all rows and actions
 * are hidden, an error text is shown, and the map is never requested. bindRow is the shared
 * show-or-hide helper for a text row and its optional icon.
 */
package com.zalmevia.socrates;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.audio.player.MultiCallback;

import com.google.android.gms.common.internal.Preconditions;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.mikepenz.iconics.view.IconicsImageView;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.CalendarEvent;
import com.zalmevia.socrates.ui.fragments.SocratesSupportMapFragment;

import androidx.core.content.ContextCompat;

import app.helpers.AppUtils;

import app.model2.IconMapper;

import com.mikepenz.iconics.context.IconicsLayoutInflater2;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

import logging.Logger;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.MarkerOptions;

import app.callbacks.ActionMenuClickListener;
import app.callbacks.CheckinClickListener;
import screens.ContactClickListener;
import app.callbacks.FeedbackClickListener;
import app.callbacks.MapsClickListener;
import app.callbacks.VideoCallClickListener;


import app.db.RealmUtil;

import app.helpers.EventFormatter;

public class EventActivity extends HomeActivity implements OnMapReadyCallback {
    public static final int DEFAULT_INT = 0;
    /**
     * True only when a maps app (full or lite) is installed and the event has a non-empty location
     * or address.
     */
    public boolean mapAvailable;
    /**
     * Holds two values, latitude then longitude, parsed from the event location, or null when the
     * location is empty so that onMapReady falls back to geocoding.
     */
    public double[] coordinates;
    public String eventTitle;
    public String eventAddress;
    public ScrollView scrollView;
    /**
     * Set only when the map is available; onMapReady writes its touch listener, which is safe
     * because the callback is requested only for a non-null fragment.
     */
    public SocratesSupportMapFragment mapFragment;

    /**
     * Applies the default UI settings, and the lite settings when mapslite is installed. It then
     * adds a marker and moves the camera to the event. Remote failures are rethrown by the map as
     * the unchecked RuntimeRemoteException.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        UiSettings googleMapSettings = googleMap.getUiSettings();

        googleMapSettings.setZoomControlsEnabled(true);

        boolean mapLiteAvailable = AppUtils.isPackageInstalled(this, "com.google.android.apps.mapslite");
        if (mapLiteAvailable) {
            UiSettings liteSettings = googleMap.getUiSettings();

            liteSettings.setMapToolbarEnabled(true);
        }

        // The listener is assigned before any position logic, so it is installed even when no
        // marker can be placed.
        this.mapFragment.touchListener = new MultiCallback(2, this);
        if (this.mapAvailable) {
            LatLng latLng = null;
            // Stored coordinates take priority over the address; a location "52.1, 4.3" yields
            // LatLng(52.1, 4.3) with no geocoding.
            if (this.coordinates != null && this.coordinates.length > 0) {
                latLng = new LatLng(this.coordinates[0], this.coordinates[1]);
            } else {
                // No stored coordinates: geocode the event address instead
                Geocoder geocoder = new Geocoder(this);

                try {
                    // Up to five matches are requested but only the first is used; an empty result
                    // leaves latLng null, so no marker is added and the camera stays where it is.
                    List ex = geocoder.getFromLocationName(this.eventAddress, 5);
                    if (ex != null && !ex.isEmpty()) {
                        Address location = (Address)ex.get(0);
                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                } catch (IOException e) {
                    // An I/O failure while geocoding is only logged, leaving the map without a
                    // marker.
                    Logger.error("Socrates::EventActivity", e);
                }
            }

            if (latLng != null) {
                MarkerOptions eventLocation = new MarkerOptions();
                eventLocation.position(latLng);
                eventLocation.title(this.eventTitle);

                googleMap.addMarker(eventLocation);

                // CameraUpdateFactory throws if the maps SDK is not initialized yet.
                CameraUpdate eventLocationUpdate = CameraUpdateFactory.newLatLng(latLng);

                googleMap.moveCamera(eventLocationUpdate);
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The factory is installed before super.onCreate, because a LayoutInflater accepts only
        // one factory and AppCompat's setup in onCreate would otherwise claim it; wrapping the
        // delegate keeps AppCompat inflation while adding Iconics views.
        this.getLayoutInflater().setFactory2(new IconicsLayoutInflater2(this.getDelegate()));
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.calendar_event_view);
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        ImageView logo = (ImageView)this.findViewById(R.id.user_avatar);
        TextView eventTitle = (TextView)this.findViewById(R.id.event_title);
        TextView mapHeader = (TextView)this.findViewById(R.id.map_header);
        IconicsImageView dateIcon = (IconicsImageView)this.findViewById(R.id.date_icon);
        TextView eventStartDate = (TextView)this.findViewById(R.id.event_start_date);
        IconicsImageView contactIcon = (IconicsImageView)this.findViewById(R.id.contact_icon);
        TextView eventContact = (TextView)this.findViewById(R.id.event_contact);
        IconicsImageView addressIcon = (IconicsImageView)this.findViewById(R.id.address_icon);
        TextView eventAddress = (TextView)this.findViewById(R.id.event_address);
        IconicsImageView repeatIcon = (IconicsImageView)this.findViewById(R.id.repeat_icon);
        TextView repeat = (TextView)this.findViewById(R.id.repeat);
        TextView eventDescription = (TextView)this.findViewById(R.id.event_description);
        View mapLayout = this.findViewById(R.id.map_layout);
        TextView mapHeaderSpaces = (TextView)this.findViewById(R.id.map_header_spaces);
        IconicsImageView checkinIcon = (IconicsImageView)this.findViewById(R.id.checkin_icon);
        TextView checkinText = (TextView)this.findViewById(R.id.checkin_text);
        IconicsImageView callIcon = (IconicsImageView)this.findViewById(R.id.call_icon);
        TextView callText = (TextView)this.findViewById(R.id.call_text);
        IconicsImageView feedbackIcon = (IconicsImageView)this.findViewById(R.id.feedback_icon);
        TextView feedbackText = (TextView)this.findViewById(R.id.feedback_text);
        IconicsImageView actionsIcon = (IconicsImageView)this.findViewById(R.id.actions_icon);
        TextView actionsText = (TextView)this.findViewById(R.id.actions_text);
        // The scroll container is the only view kept in a field; all the others are local to this
        // method.
        this.scrollView = (ScrollView)this.findViewById(R.id.container);
        this.setSupportActionBar(toolbar);
        this.setupToolbar(toolbar, "");
        String logoUrl = AppPrefs.getUserLogo(this);
        if (logoUrl != null && logoUrl.length() > 0) {
            try {
                Glide.with(this).load(AppUtils.toImageModel(logoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(logo);
            } catch (Exception e) {
                logo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cc_logo_final));
            }
        }

        Bundle extras = this.getIntent().getExtras();
        String eventId = extras.getString("com.zalmevia.socrates.calendar_event_id");
        RealmUtil realmUtil = RealmUtil.getInstance();
        Realm realm = RealmUtil.openRealm(this);
        CalendarEvent event = realmUtil.findCalendarEvent(this, realm, eventId);
        // With no event, bindRow with null hides each text row and its icon, and the early return
        // skips the field setup and the map request.
        if (event == null) {
            bindRow(eventTitle, null, null);
            bindRow(eventDescription, null, null);
            bindRow(eventStartDate, dateIcon, null);
            bindRow(eventContact, contactIcon, null);
            bindRow(eventAddress, addressIcon, null);
            bindRow(repeat, repeatIcon, null);
            mapHeader.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
            mapHeaderSpaces.setVisibility(View.GONE);
            checkinIcon.setVisibility(View.GONE);
            checkinText.setVisibility(View.GONE);
            callIcon.setVisibility(View.GONE);
            callText.setVisibility(View.GONE);
            feedbackIcon.setVisibility(View.GONE);
            feedbackText.setVisibility(View.GONE);
            actionsIcon.setVisibility(View.GONE);
            actionsText.setVisibility(View.GONE);
            TextView errorMessage = (TextView)this.findViewById(R.id.error_message);
            errorMessage.setText("No information available for this event.");
            return;
        }

        this.eventTitle = event.getTitle();
        int eventType = event.getType();
        String Contact = event.getContactName();
        this.eventAddress = event.getAddress();
        String mapsDescription = event.getTitle();
        String address;
        // The maps label becomes "title @ address" only when an address exists, for example "Lunch
        // @ Main St".
        if (event.getAddress() != null && event.getAddress().length() > 0) {
            address = event.getAddress();
            mapsDescription = mapsDescription + " @ " + address;
        } else {
            address = null;
        }

        String mapsUri;
        // With location "52.1, 4.3" and label "Lunch @ Main St", the URI is "geo:52.1,
        // 4.3?z=18&q=52.1, 4.3(Lunch @ Main St)"; an address alone gives "geo:0,0?z=18&q=" plus
        // the address, and with neither the URI is null.
        if (event.getLocation() != null && event.getLocation().length() > 0) {
            mapsUri = "geo:" + event.getLocation() + "?z=18&q=" + event.getLocation() + "(" + mapsDescription + ")";
        } else if (address != null) {
            mapsUri = "geo:0,0?z=18&q=" + address;
        } else {
            mapsUri = null;
        }

        // Location is stored as "latitude, longitude"
        String location = event.getLocation();
        double[] coordinates;
        if (location != null && location.length() > 0) {
            // The pattern allows spaces around the comma, so "52.1 , 4.3" splits into "52.1" and
            // "4.3" before each part is parsed as a double.
            String[] parts = location.split("\\s*[,]\\s*");
            coordinates = new double[2];
            coordinates[0] = Double.valueOf(parts[0]);
            coordinates[1] = Double.valueOf(parts[1]);
        } else {
            coordinates = null;
        }
        this.coordinates = coordinates;

        boolean isMapAppInstalled = AppUtils.isPackageInstalled(this, "com.google.android.apps.maps") || AppUtils.isPackageInstalled(this, "com.google.android.apps.mapslite");
        // Either a location or an address is enough, since onMapReady can geocode the address when
        // no coordinates were parsed.
        this.mapAvailable = isMapAppInstalled && (event.getLocation() != null && event.getLocation().length() > 0 || event.getAddress() != null && event.getAddress().length() > 0);
        String contactEmail = event.getContactEmail();
        String contactPhone = event.getContactPhone();
        boolean hasContact = event.hasContact();
        String format = EventFormatter.TAG;
        StringBuilder frequencyBuilder = new StringBuilder("Repeats every ");
        int frequency = event.getFrequency();
        String unit;
        // Codes 1 to 5 map to hour, day, week, month and year; any other code gives an empty unit.
        switch (frequency) {
            case 1:
                unit = "hour";
                break;
            case 2:
                unit = "day";
                break;
            case 3:
                unit = "week";
                break;
            case 4:
                unit = "month";
                break;
            case 5:
                unit = "year";
                break;
            default:
                unit = "";
        }
        // The number and the plural "s" are added only for multipliers above 1: frequency 3 with
        // multiplier 2 gives "Repeats every 2 weeks", and with multiplier 1 gives "Repeats every
        // week".
        if (event.getFrequencyMultiplier() > 1) {
            frequencyBuilder.append(event.getFrequencyMultiplier());
            frequencyBuilder.append(" ");
        }
        frequencyBuilder.append(unit);
        if (event.getFrequencyMultiplier() > 1) {
            frequencyBuilder.append("s");
        }
        String frequencyString = frequencyBuilder.toString();
        String description = event.getDescription();
        String eventDetailedDate = EventFormatter.formatEventRange(event);
        String callId = event.getCallId();
        boolean eventHasCallId = callId != null && !callId.isEmpty();
        // Type 2 is a video call, type 3 a voice call
        boolean visibleCallAction = eventHasCallId && (eventType == 2 || eventType == 3);
        // Check-in is offered only when no call action is shown, so the two never appear together.
        boolean showCheckinAction = !visibleCallAction && event.hasShowCheckin();
        boolean hasFeedback = event.getFeedbackId() != null && event.getFeedbackId().length() > 0;
        boolean showActions = event.getActions() != null && event.getActions().size() > 0;
        boolean repeatEvent = event.getFrequency() > 0;
        String viewEventId = eventId;
        bindRow(eventTitle, null, this.eventTitle);
        bindRow(eventDescription, null, description);
        bindRow(eventStartDate, dateIcon, eventDetailedDate);
        bindRow(eventContact, contactIcon, Contact);
        bindRow(eventAddress, addressIcon, this.eventAddress);
        // The repeat row is bound here even for non-repeating events and is hidden further down
        // when the frequency is 0, so that later check has to stay after this call.
        bindRow(repeat, repeatIcon, frequencyString);
        // Only the map layout is hidden here; the map header views keep the visibility set in the
        // layout.
        if (!this.mapAvailable) {
            mapLayout.setVisibility(View.GONE);
        } else {
            // A missing fragment means no map callback, so onMapReady never runs.
            SocratesSupportMapFragment fragment = (SocratesSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_layout);
            this.mapFragment = fragment;
            if (fragment != null) {
                // Throws with the given message when called off the main thread.
                Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
                // If the map already exists, the callback runs at once; otherwise it runs once
                // the map is created.
                fragment.getMapAsync(this);
            }
        }

        if (!hasFeedback) {
            feedbackIcon.setVisibility(View.GONE);
            feedbackText.setVisibility(View.GONE);
        }

        if (!visibleCallAction) {
            callIcon.setVisibility(View.GONE);
            callText.setVisibility(View.GONE);
        }

        if (!showCheckinAction) {
            checkinIcon.setVisibility(View.GONE);
            checkinText.setVisibility(View.GONE);
        }

        if (!showActions) {
            actionsIcon.setVisibility(View.GONE);
            actionsText.setVisibility(View.GONE);
        }

        if (!repeatEvent) {
            repeatIcon.setVisibility(View.GONE);
            repeat.setVisibility(View.GONE);
        }

        // Listeners are attached even to views hidden above, so each listener receives the raw
        // values, such as a null maps URI or an empty call id.
        eventContact.setOnClickListener(new ContactClickListener(this, hasContact, contactEmail, contactPhone));
        eventAddress.setOnClickListener(new MapsClickListener(this, mapsUri));
        checkinIcon.setIcon(IconMapper.createIcon(50, this, "ic_checkin"));
        // Type 3 gets the voice-call icon; every other type gets the video-call icon, including
        // events whose call action is hidden.
        if (eventType == 3) {
            callIcon.setIcon(IconMapper.createIcon(50, this, "ic_voice_call"));
        } else {
            callIcon.setIcon(IconMapper.createIcon(50, this, "ic_video_call"));
        }

        actionsIcon.setIcon(IconMapper.createIcon(50, this, "ic_other"));
        feedbackIcon.setIcon(IconMapper.createIcon(50, this, "ic_questionnaire"));
        // Check-in and feedback are both keyed by the event id taken from the intent.
        checkinIcon.setOnClickListener(new CheckinClickListener(this, viewEventId));
        callIcon.setOnClickListener(new VideoCallClickListener(this, callId));
        feedbackIcon.setOnClickListener(new FeedbackClickListener(this, viewEventId));
        actionsIcon.setOnClickListener(new ActionMenuClickListener(this, event));
    }

    /**
     * Treats null and "" the same: the text and its optional icon are shown with the value, or
     * both are set to GONE; a null imageView is for rows that have no icon.
     */
    public static void bindRow(TextView textView, IconicsImageView imageView, String value) {
        if (value != null && !value.equals("")) {
            textView.setVisibility(View.VISIBLE);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }

            textView.setText(value);
        } else {
            textView.setVisibility(View.GONE);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }

    }
}
