/*
 * Realm library module that covers every model class of the library.
 */
package com.zalmevia.nfxutils.utils.stickyback.realm;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true)
public class StickyTaskModels {
}
