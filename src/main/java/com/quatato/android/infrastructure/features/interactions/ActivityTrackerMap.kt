/*
 * Keeps one process-wide map from each Activity to its InteractionRegistry, exposed as a
 * MutableMap whose every member forwards straight to a private HashMap. Because it is a Kotlin
 * object, the single instance and its contents live as long as the class stays loaded. Nothing
 * here removes entries on its own, so an Activity stays referenced until remove or clear is called
 * for it.
 */
package com.quatato.android.infrastructure.features.interactions

import android.app.Activity
import com.quatato.InteractionRegistry

object ActivityTrackerMap: MutableMap<Activity, InteractionRegistry> {
    /**
     * Keys are matched by the Activity's equals and hashCode. The entries, keys and values views
     * returned below are live views of this map, so changes made through them change it.
     */
    private val trackers: HashMap<Activity, InteractionRegistry> = HashMap()
    override val entries: MutableSet<MutableMap.MutableEntry<Activity, InteractionRegistry>>
        get() = trackers.entries
    override val keys: MutableSet<Activity>
        get() = trackers.keys
    override val size: Int
        get() = trackers.size
    override val values: MutableCollection<InteractionRegistry>
        get() = trackers.values

    override fun isEmpty(): Boolean {
        return trackers.isEmpty()
    }

    override fun containsKey(key: Activity): Boolean {
        return trackers.containsKey(key)
    }

    override fun containsValue(value: InteractionRegistry): Boolean {
        return trackers.containsValue(value)
    }

    override fun get(key: Activity): InteractionRegistry? {
        return trackers[key]
    }

    override fun put(key: Activity, value: InteractionRegistry): InteractionRegistry? {
        return trackers.put(key, value)
    }

    override fun remove(key: Activity): InteractionRegistry? {
        return trackers.remove(key)
    }

    override fun putAll(from: Map<out Activity, InteractionRegistry>) {
        return trackers.putAll(from)
    }

    override fun clear() {
        return trackers.clear()
    }
}
