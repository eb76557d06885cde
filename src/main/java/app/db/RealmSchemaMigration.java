/*
 * Upgrades an on-disk Realm database from any older schema version to the current one. Realm
 * passes the stored version to migrate. Each block below applies one version's changes only while
 * oldVersion is still below that version, then increments it, so the blocks run in order as a
 * chain. For example, a database at version 3 skips the first three blocks and runs from the v4
 * block to the last. Classes are created before any list field links to them, and equals and
 * hashCode make every instance interchangeable.
 */
package app.db;

import util.LogUtils;
import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import logging.Logger;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class RealmSchemaMigration implements RealmMigration
{
    /**
     * Serves as the tag for each step's log line and as the source of hashCode, so all instances
     * share one hash.
     */
    public static String tag = LogUtils.buildTag(RealmSchemaMigration.class, new StringBuilder("Socrates::"));

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion)
    {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // Migrate to version 1: make existing properties optional
        if (oldVersion < 1)
        {
            // The version 1 step only relaxes nullability on the listed fields of each class;
            // stored values are kept as they are.
            makeFieldsOptional(schema, "App", Arrays.asList("icon", "color", "packageName", "title", "type", "data"));

            makeFieldsOptional(schema, "CalendarEvent", Arrays.asList("creatorUserId", "title", "description", "room", "address", "location", "start", "end", "checkOptionId", "feedbackId"));

            makeFieldsOptional(schema, "CheckinOption", Arrays.asList("name", "requires"));

            makeFieldsOptional(schema, "Contact", Arrays.asList("name", "email", "skype", "phone", "description"));

            makeFieldsOptional(schema, "DocItem", Arrays.asList("name", "path", "type", "time", "ext"));

            makeFieldsOptional(schema, "Feedback", Arrays.asList("name", "summary", "form"));

            makeFieldsOptional(schema, "HelpOption", Arrays.asList("name"));

            makeFieldsOptional(schema, "Reward", Arrays.asList("title", "summary", "description", "icon", "color"));

            makeFieldsOptional(schema, "UserProfile", Arrays.asList("email", "username", "firstName", "lastName", "nickName", "gender", "birthDate", "phone", "skype", "institutionRef"));

            makeFieldsOptional(schema, "WebLink", Arrays.asList("icon", "color", "title", "summary", "description", "url", "resourceGroupId", "resourceGroup"));

            // Incrementing oldVersion is what lets the next block's check pass in the same call,
            // so one migrate call can climb through many versions.
            oldVersion++;
        }

        // introduce the Action class and add action lists and fields for schema v2
        if (oldVersion < 2)
        {
            Logger.debug(tag, "Migrating schema to v2");

            // Action must exist before the list fields below can point at it. Its String id is the
            // primary key and may not be null, while label is an optional String.
            RealmObjectSchema action = schema.create("Action");

            action
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("label", String.class);

            RealmObjectSchema calendarEvent = schema.get("CalendarEvent");

            // Existing events get an empty actions list, and the four contact strings start as
            // null.
            calendarEvent
                .addRealmListField("actions", schema.get("Action"))
                .addField("contactName", String.class)
                .addField("contactEmail", String.class)
                .addField("contactSkype", String.class)
                .addField("contactPhone", String.class);

            // Feedback gets the same kind of Action list, plus two optional group strings.
            RealmObjectSchema feedback = schema.get("Feedback");

            feedback
                .addRealmListField("actions", schema.get("Action"))
                .addField("groupId", String.class)
                .addField("groupName", String.class);

            oldVersion++;
        }

        // scalars fields for schema v3
        if (oldVersion < 3)
        {
            Logger.debug(tag, "Migrating schema to v3");

            // String fields added through the dynamic schema without REQUIRED are nullable, so
            // existing rows read these new fields as null.
            schema.get("Feedback")
                    .addField("feedbackContentId", String.class);

            schema.get("UserProfile")
                    .addField("config", String.class);

            oldVersion++;
        }

        // scalars fields for schema v4
        if (oldVersion < 4)
        {
            Logger.debug(tag, "Migrating schema to v4");

            RealmObjectSchema calendarEvent = schema.get("CalendarEvent");

            // The int and boolean fields are primitive, so existing events get 0 and false; the
            // two Date fields start as null.
            calendarEvent
                    .addField("frequency", int.class)
                    .addField("frequencyMultiplier", int.class)
                    .addField("lastStart", Date.class)
                    .addField("lastEnd", Date.class)
                    .addField("checkinRequired", boolean.class);

            oldVersion++;
        }

        // rename lastStart/lastEnd to nextStart/nextEnd
        if (oldVersion < 5)
        {
            Logger.debug(tag, "Migrating schema to v5");

            RealmObjectSchema calendarEvent = schema.get("CalendarEvent");

            // Renaming keeps the stored values under the new names, and the v17 block later
            // removes the fields by these new names.
            calendarEvent
                    .renameField("lastStart", "nextStart")
                    .renameField("lastEnd", "nextEnd");

            oldVersion++;
        }

        // introduce the ExternalToken class and add to UserProfile
        if (oldVersion < 6)
        {
            Logger.debug(tag, "Migrating schema to v6");

            // Created before UserProfile gets its externalTokens list, so the link has a target
            // class; id is a required String primary key.
            RealmObjectSchema externalToken = schema.create("ExternalToken");

            externalToken
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("label", String.class)
                    .addField("context", String.class)
                    .addField("description", String.class)
                    .addField("data", String.class)
                    .addField("visible", boolean.class)
                    .addField("editable", boolean.class);

            schema.get("UserProfile")
                    .addRealmListField("externalTokens", schema.get("ExternalToken"));

            oldVersion++;
        }

        // introduce the Notification class
        if (oldVersion < 7)
        {
            Logger.debug(tag, "Migrating schema to v7");

            RealmObjectSchema notification = schema.create("Notification");

            // The sent, received and read times are stored as long values rather than Date fields.
            notification
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("type", String.class)
                    .addField("message", String.class)
                    .addField("params", String.class)
                    .addField("status", int.class)
                    .addField("sync", boolean.class)
                    .addField("sent", long.class)
                    .addField("received", long.class)
                    .addField("read", long.class);

            oldVersion++;
        }

        // introduce the ActivityLog class with scalar fields
        if (oldVersion < 8)
        {
            Logger.debug(tag, "migrating schema to v8");

            RealmObjectSchema activityLog = schema.create("ActivityLog");

            // The long id is a primary key with no automatic value, which is why
            // ActivityLogSaveTask computes the maximum id plus one.
            activityLog
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("type", int.class)
                    .addField("data", String.class)
                    .addField("timestamp", long.class);

            oldVersion++;
        }

        // add new data field to DocItem and notes field to ActivityLog
        if (oldVersion < 9)
        {
            Logger.debug(tag, "migrating schema to v9");

            // Both new String fields start as null on rows that already exist.
            schema.get("DocItem")
                    .addField("data", String.class);

            schema.get("ActivityLog")
                    .addField("notes", String.class);

            oldVersion++;
        }

        // introduce the PrivacyPolicy class with scalar fields
        if (oldVersion < 10)
        {
            Logger.debug(tag, "migrating schema to v10");

            RealmObjectSchema policy = schema.create("PrivacyPolicy");

            // Like ActivityLog, the policy uses a long primary key; the effective and accepted
            // times are stored as longs.
            policy
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("text", String.class)
                    .addField("version", int.class)
                    .addField("versionName", String.class)
                    .addField("effective", long.class)
                    .addField("accepted", long.class);

            oldVersion++;
        }

        // update Notification class to include system property
        if (oldVersion < 11)
        {
            Logger.debug(tag, "migrating schema to v11");

            RealmObjectSchema notification = schema.get("Notification");

            // Existing notifications get system set to false.
            notification
                    .addField("system", boolean.class);

            oldVersion++;
        }

        // update DocItem class to include resume position and time last accessed
        if (oldVersion < 12)
        {
            Logger.debug(tag, "migrating schema to V12");
            RealmObjectSchema docItem = schema.get("DocItem");
            // fileResumePos and timeLastAccessed start at 0 for documents already stored.
            docItem.addField("fileResumePos", int.class);
            docItem.addField("timeLastAccessed", long.class);
            oldVersion++;
        }

        // update UserProfile class to include options fields and CheckinOption to include feedback id
        if (oldVersion < 13)
        {
            Logger.debug(tag, "migrating schema to V13");

            RealmObjectSchema profileSchema = schema.get("UserProfile");
            // Two nullable Strings on UserProfile and a feedbackId on CheckinOption, all starting
            // as null on existing rows.
            profileSchema.addField("options", String.class);
            profileSchema.addField("optionsSchema", String.class);

            RealmObjectSchema option = schema.get("CheckinOption");
            option.addField("feedbackId", String.class);

            oldVersion++;
        }

        if (oldVersion < 14)
        {
            Logger.debug(tag, "migrating schema to V14");

            RealmObjectSchema policy = schema.get("PrivacyPolicy");
            // Existing policies get required set to false.
            policy.addField("required", boolean.class);

            oldVersion++;
        }

        if (oldVersion < 15)
        {
            Logger.debug(tag, "migrating schema to V15");

            RealmObjectSchema event = schema.get("CalendarEvent");

            // Existing events start with type 0 and a null callId.
            event
                .addField("type", int.class)
                .addField("callId", String.class);

            oldVersion++;
        }

        if (oldVersion < 16)
        {
            Logger.debug(tag, "migrating schema to V16");

            RealmObjectSchema userSchema = schema.get("UserProfile");

            // Existing profiles start with voiceEnrolment at 0.
            userSchema.addField("voiceEnrolment", int.class);

            oldVersion++;
        }

        if (oldVersion < 17)
        {
            // Removing nextStart and nextEnd discards their stored values; the new reminder fields
            // start as false and 0 on existing events.
            Logger.debug(tag, "migrating schema to V17");

            // Remove nextStart and nextEnd from calendar events and add reminder fields
            schema.get("CalendarEvent")
                    .removeField("nextStart")
                    .removeField("nextEnd")
                    .addField("hasReminder", boolean.class)
                    .addField("reminderInterval", int.class)
                    .addField("reminderUnit", int.class);

            oldVersion++;
        }

        if (oldVersion < 18)
        {
            Logger.debug(tag, "migrating schema to V18");

            // Existing events get showCheckin set to false.
            schema.get("CalendarEvent")
                .addField("showCheckin", boolean.class);
        }
    }

    /**
     * Makes each named field of one class optional. Each setter runs only when the field is not
     * already in the target state, so a field that is already optional is left alone. For example,
     * App's title, if not nullable, gets setNullable(title, true); the isRequired check then
     * guards the second setter.
     */
    public void makeFieldsOptional(RealmSchema schema, String className, List<String> fieldNames) {
        RealmObjectSchema realmObjectSchema = schema.get(className);
        for (String fieldName : fieldNames) {
            if (!realmObjectSchema.isNullable(fieldName)) {
                realmObjectSchema.setNullable(fieldName, true);
            }

            if (realmObjectSchema.isRequired(fieldName)) {
                realmObjectSchema.setRequired(fieldName, false);
            }
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        // Every instance equals every other, so Realm configurations built with separate migration
        // objects compare equal.
        return obj instanceof RealmSchemaMigration;
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals: all instances return the hash of the same static tag.
        return tag.hashCode();
    }
}
