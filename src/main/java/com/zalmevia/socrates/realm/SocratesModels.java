package com.zalmevia.socrates.realm;

import com.zalmevia.socrates.realm.models.Action;
import com.zalmevia.socrates.realm.models.ActivityLog;
import com.zalmevia.socrates.realm.models.App;
import com.zalmevia.socrates.realm.models.CalendarEvent;
import com.zalmevia.socrates.realm.models.CheckinOption;
import com.zalmevia.socrates.realm.models.Contact;
import com.zalmevia.socrates.realm.models.DocItem;
import com.zalmevia.socrates.realm.models.ExternalToken;
import com.zalmevia.socrates.realm.models.Feedback;
import com.zalmevia.socrates.realm.models.HelpOption;
import com.zalmevia.socrates.realm.models.Notification;
import com.zalmevia.socrates.realm.models.PrivacyPolicy;
import com.zalmevia.socrates.realm.models.Reward;
import com.zalmevia.socrates.realm.models.UserProfile;
import com.zalmevia.socrates.realm.models.WebLink;

import io.realm.annotations.RealmModule;

/**
 * Realm module of the app's own models (socrates.realm).
 */
@RealmModule(classes = {Feedback.class, CheckinOption.class, Notification.class, PrivacyPolicy.class,
        Contact.class, Reward.class, ActivityLog.class, WebLink.class, DocItem.class, ExternalToken.class,
        Action.class, CalendarEvent.class, HelpOption.class, UserProfile.class, App.class})
public class SocratesModels {
}
