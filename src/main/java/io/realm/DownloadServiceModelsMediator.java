/*
 * Routes Realm's per-model operations for the four download models (DownloadOptions,
 * DownloadState, HeaderParam, Download) to the static methods of each model's matching RealmProxy
 * class. Every dispatching method compares the resolved model class against the same four classes
 * in the same order and throws the exception from getMissingProxyClassException when none match.
 * Object-taking methods first recover the model class from the instance, because a managed object
 * is a generated proxy subclass while an unmanaged one is the model class itself. MODEL_CLASSES,
 * the schema map and every if-chain list the same four classes, so adding or removing a model
 * means editing all of them together.
 */
package io.realm;

import android.util.JsonReader;

import com.zalmevia.nfxutils.network.internal.realm.models.Download;
import com.zalmevia.nfxutils.network.internal.realm.models.DownloadOptions;
import com.zalmevia.nfxutils.network.internal.realm.models.DownloadState;
import com.zalmevia.nfxutils.network.internal.realm.models.HeaderParam;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the RealmModule annotation while also implementing the mediator contract itself, so one
 * class both declares the module and supplies its routing.
 */
@RealmModule
@SuppressWarnings("all")
class DownloadServiceModelsMediator extends RealmProxyMediator {

    /**
     * Shared by every caller of getModelClasses; it is built once in the static block below and
     * cannot be changed afterwards.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 4 matches the four models added right after it.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(4);
        modelClasses.add(DownloadOptions.class);
        modelClasses.add(DownloadState.class);
        modelClasses.add(HeaderParam.class);
        modelClasses.add(Download.class);
        // Wrapping the set makes add or remove calls by any caller throw
        // UnsupportedOperationException instead of altering the module's model list.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    public DownloadServiceModelsMediator() {
    }

    /**
     * Builds a fresh, mutable map on each call, filled from each proxy's
     * getExpectedObjectSchemaInfo, so callers may change the returned map without touching later
     * results.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(4);
        map.put(DownloadOptions.class, com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DownloadState.class, com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeaderParam.class, com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Download.class, com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * Picks the ColumnInfo factory of the proxy that matches clazz and passes schemaInfo through
     * unchanged.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass, inherited from RealmProxyMediator, runs before any branch, so its result for
        // an unknown class comes ahead of the missing-proxy exception at the end of the chain.
        checkClass(clazz);

        if (clazz.equals(DownloadOptions.class)) {
            return com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DownloadState.class)) {
            return com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeaderParam.class)) {
            return com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Download.class)) {
            return com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds an empty proxy object of the requested model type; the realm, row, column info,
     * default-value flag and excluded fields are handed over through the shared object context
     * rather than through the constructor.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object is fetched once and filled before any proxy is created.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The cast requires baseRealm to be a BaseRealm; any other type fails here with
            // ClassCastException, and the finally block still clears the context.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);

            // This check sits after the context is set, so even when it throws, the finally block
            // resets the context.
            checkClass(clazz);

            if (clazz.equals(DownloadOptions.class)) {
                return clazz.cast(new com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy());
            } else if (clazz.equals(DownloadState.class)) {
                return clazz.cast(new com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy());
            } else if (clazz.equals(HeaderParam.class)) {
                return clazz.cast(new com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy());
            } else if (clazz.equals(Download.class)) {
                return clazz.cast(new com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally means a later newInstance call never finds values left over from
            // an earlier call, whether that call returned or threw.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable instance on every call, with no copy.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into the realm, or updates the stored object when update is true, through the
     * matching proxy's copyOrUpdate, forwarding the cache and import flags unchanged.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // The class resolution above sends both kinds of instance to the same branch: a managed
        // Download is a generated proxy whose superclass is Download, while an unmanaged new
        // Download() is already of class Download.
        if (clazz.equals(DownloadOptions.class)) {
            DownloadOptions object = (DownloadOptions) obj;
            // The column info comes from the realm's schema and is cast to the proxy-specific
            // ColumnInfo subtype, so it must be looked up with the same model class as the branch.
            DownloadOptions realmObj = com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.copyOrUpdate(realm, (com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.DownloadOptionsColumnInfo) realm.getSchema().getColumnInfo(DownloadOptions.class), object, update, cache, flags);
            return clazz.cast(realmObj);
        } else if (clazz.equals(DownloadState.class)) {
            DownloadState object = (DownloadState) obj;
            DownloadState realmObj = com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.copyOrUpdate(realm, (com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.DownloadStateColumnInfo) realm.getSchema().getColumnInfo(DownloadState.class), object, update, cache, flags);
            return clazz.cast(realmObj);
        } else if (clazz.equals(HeaderParam.class)) {
            HeaderParam object = (HeaderParam) obj;
            HeaderParam realmObj = com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.copyOrUpdate(realm, (com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.HeaderParamColumnInfo) realm.getSchema().getColumnInfo(HeaderParam.class), object, update, cache, flags);
            return clazz.cast(realmObj);
        } else if (clazz.equals(Download.class)) {
            Download object = (Download) obj;
            Download realmObj = com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.copyOrUpdate(realm, (com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.DownloadColumnInfo) realm.getSchema().getColumnInfo(Download.class), object, update, cache, flags);
            return clazz.cast(realmObj);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object through the matching proxy's insert; the caller's cache is passed through
     * so that one call can share it with related inserts.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

        // Each branch casts object to the model type that its resolved class already named, so the
        // cast matches the check before it.
        if (clazz.equals(DownloadOptions.class)) {
            com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.insert(realm, (DownloadOptions) object, cache);
        } else if (clazz.equals(DownloadState.class)) {
            com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.insert(realm, (DownloadState) object, cache);
        } else if (clazz.equals(HeaderParam.class)) {
            com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.insert(realm, (HeaderParam) object, cache);
        } else if (clazz.equals(Download.class)) {
            com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.insert(realm, (Download) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk insert in which the class of the first element decides the route for the whole
     * collection, so every element is treated as that same model type.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache sized to the collection is shared by the single-object call and the iterator
        // call below.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: nothing is inserted and nothing is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            if (clazz.equals(DownloadOptions.class)) {
                com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.insert(realm, (DownloadOptions) object, cache);
            } else if (clazz.equals(DownloadState.class)) {
                com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.insert(realm, (DownloadState) object, cache);
            } else if (clazz.equals(HeaderParam.class)) {
                com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.insert(realm, (HeaderParam) object, cache);
            } else if (clazz.equals(Download.class)) {
                com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.insert(realm, (Download) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Only runs when elements remain; for example, three Download objects give one
            // single-object insert for the first, then one iterator insert for the other two, both
            // using the same cache. A single-element collection stops after the first insert.
            if (iterator.hasNext()) {
                // The iterator has already moved past the first element, so the proxy's iterator
                // insert receives only the remaining elements.
                if (clazz.equals(DownloadOptions.class)) {
                    com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DownloadState.class)) {
                    com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(HeaderParam.class)) {
                    com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Download.class)) {
                    com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as single-object insert, but calls each proxy's insertOrUpdate so that objects
     * already stored can be updated rather than only added.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<RealmModel>) obj.getClass().getSuperclass() : (Class<RealmModel>) obj.getClass();

        if (clazz.equals(DownloadOptions.class)) {
            com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.insertOrUpdate(realm, (DownloadOptions) obj, cache);
        } else if (clazz.equals(DownloadState.class)) {
            com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.insertOrUpdate(realm, (DownloadState) obj, cache);
        } else if (clazz.equals(HeaderParam.class)) {
            com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.insertOrUpdate(realm, (HeaderParam) obj, cache);
        } else if (clazz.equals(Download.class)) {
            com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.insertOrUpdate(realm, (Download) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Mirrors bulk insert: the first element's class selects the proxy, and the rest of the
     * iterator goes to that proxy's iterator insertOrUpdate.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // As in bulk insert, the cache is created per call and shared only within this one
        // collection.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection does nothing here as well.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            if (clazz.equals(DownloadOptions.class)) {
                com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.insertOrUpdate(realm, (DownloadOptions) object, cache);
            } else if (clazz.equals(DownloadState.class)) {
                com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.insertOrUpdate(realm, (DownloadState) object, cache);
            } else if (clazz.equals(HeaderParam.class)) {
                com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.insertOrUpdate(realm, (HeaderParam) object, cache);
            } else if (clazz.equals(Download.class)) {
                com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.insertOrUpdate(realm, (Download) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The resolved class is reused for the remaining elements, so a collection that mixes
            // model types still sends its later elements down the first element's branch.
            if (iterator.hasNext()) {
                if (clazz.equals(DownloadOptions.class)) {
                    com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DownloadState.class)) {
                    com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(HeaderParam.class)) {
                    com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Download.class)) {
                    com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates or updates an object of the requested class from a JSONObject through the matching
     * proxy; JSONException from the proxy reaches the caller unchanged.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        // clazz.cast on the proxy's result keeps the generic return type E without an unchecked
        // cast.
        if (clazz.equals(DownloadOptions.class)) {
            return clazz.cast(com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DownloadState.class)) {
            return clazz.cast(com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeaderParam.class)) {
            return clazz.cast(com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Download.class)) {
            return clazz.cast(com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object of the requested class from a streaming JsonReader through the matching
     * proxy; IOException reaches the caller unchanged.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // As in the other class-argument methods, checkClass runs before the stream is handed to
        // any proxy.
        checkClass(clazz);

        if (clazz.equals(DownloadOptions.class)) {
            return clazz.cast(com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DownloadState.class)) {
            return clazz.cast(com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeaderParam.class)) {
            return clazz.cast(com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Download.class)) {
            return clazz.cast(com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes an unmanaged copy of a stored object, copying nested objects down to maxDepth, with
     * the cache shared across the nested copies.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because realmObject is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> superClass = (Class<E>) realmObject.getClass().getSuperclass();

        // Unlike the other methods, this one always takes the superclass, so only a generated
        // proxy instance resolves to one of the four model classes here.
        if (superClass.equals(DownloadOptions.class)) {
            // Every top-level call starts the depth count at 0; maxDepth and the cache are passed
            // on unchanged.
            return superClass.cast(com_zalmevia_nfxutils_network_internal_realm_models_DownloadOptionsRealmProxy.createDetachedCopy((DownloadOptions) realmObject, 0, maxDepth, cache));
        } else if (superClass.equals(DownloadState.class)) {
            return superClass.cast(com_zalmevia_nfxutils_network_internal_realm_models_DownloadStateRealmProxy.createDetachedCopy((DownloadState) realmObject, 0, maxDepth, cache));
        } else if (superClass.equals(HeaderParam.class)) {
            return superClass.cast(com_zalmevia_nfxutils_network_internal_realm_models_HeaderParamRealmProxy.createDetachedCopy((HeaderParam) realmObject, 0, maxDepth, cache));
        } else if (superClass.equals(Download.class)) {
            return superClass.cast(com_zalmevia_nfxutils_network_internal_realm_models_DownloadRealmProxy.createDetachedCopy((Download) realmObject, 0, maxDepth, cache));
        } else {
            // The exception is built from the resolved superclass, not from the class of
            // realmObject itself.
            throw getMissingProxyClassException(superClass);
        }
    }

    /**
     * Returns a fixed name for each model that matches its simple class name, so renaming a model
     * class means changing its string here too.
     */
    @Override
    @SuppressWarnings("cast")
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(DownloadOptions.class)) {
            return "DownloadOptions";
        } else if (clazz.equals(DownloadState.class)) {
            return "DownloadState";
        } else if (clazz.equals(HeaderParam.class)) {
            return "HeaderParam";
        } else if (clazz.equals(Download.class)) {
            return "Download";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always answers true; the value is a constant with no condition behind it.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
