package dev.parez.sidekick.preferences

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * In-memory [PreferenceStore] backed by [MutableStateFlow]s.
 *
 * All values are held in process memory only — preferences are lost on process death.
 *
 * Each key gets its own [MutableStateFlow], kept in a map keyed by preference key.
 */
class InMemoryPreferenceStore : PreferenceStore {
    /**
     * Values are held as Any. The class of the first value stored for a key fixes that key's type
     * from then on.
     */
    private val data = HashMap<String, MutableStateFlow<Any>>()

    /**
     * Returns a [StateFlow] that emits the current value for [key].
     *
     * If a value already exists for [key], the existing state flow is returned
     * (with its current value). Otherwise a fresh [MutableStateFlow] is created
     * with [defaultValue] as its initial value.
     *
     * @throws IllegalStateException if the key already holds a value of a
     *   different class than [defaultValue].
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> observe(
        key: String,
        defaultValue: T,
    ): StateFlow<T> {
        val existing = data[key]
        if (existing != null) {
            val currentValue = existing.value
            // Classes must match exactly. A key holding an Int that is read with a Long default
            // throws instead of converting.
            if (currentValue::class != defaultValue::class) {
                throw IllegalStateException(
                    "InMemoryPreferenceStore key '$key' already holds a " +
                        "${currentValue::class.simpleName} but was accessed as " +
                        "${defaultValue::class.simpleName}",
                )
            }
            return existing as StateFlow<T>
        }
        // The key is absent at this point, so this always creates a new flow seeded with
        // defaultValue.
        return data.getOrPut(key) { MutableStateFlow(defaultValue) } as StateFlow<T>
    }

    /**
     * Updates the state flow for [key] (creating one if it doesn't exist).
     *
     * If the key already exists, its value is replaced. If the key is new,
     * a fresh [MutableStateFlow] is created with [value] as its initial value.
     *
     * @throws IllegalStateException if the key already holds a value of a
     *   different class than [value].
     */
    override suspend fun <T : Any> set(
        key: String,
        value: T,
    ) {
        val existing = data[key]
        if (existing != null) {
            // set() uses the same exact-class rule as observe(), so a key's type never changes
            // once it is created.
            if (existing.value::class != value::class) {
                throw IllegalStateException(
                    "InMemoryPreferenceStore key '$key' already holds a " +
                        "${existing.value::class.simpleName} but set() was called " +
                        "with ${value::class.simpleName}",
                )
            }
            // Assigning to the existing flow lets observers already holding it see the change.
            // StateFlow does not re-emit a value equal to the current one.
            existing.value = value
        } else {
            data[key] = MutableStateFlow<Any>(value)
        }
    }
}
