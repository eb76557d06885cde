/*
 * Realm library module that includes every model class in this module.
 */
package com.zalmevia.nfxutils.network.internal.realm;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true)
public class DownloadServiceModels {
}
