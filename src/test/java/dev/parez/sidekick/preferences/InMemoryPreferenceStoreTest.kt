/*
 * Checks that the store hands out one StateFlow per key, whose value follows set. The default
 * counts only on the first observe of a key, and a key stays bound to the class of its first
 * value, so another class throws IllegalStateException.
 */
package dev.parez.sidekick.preferences

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class InMemoryPreferenceStoreTest {
    private val store: PreferenceStore = InMemoryPreferenceStore()

    @Test
    fun observeAndSetShareOneLiveFlowPerKey() = runBlocking {
        val retries = store.observe("max_retries", 3)
        assertEquals(3, retries.value)
        store.set("max_retries", 5)
        assertEquals(5, retries.value)
        // The key already holds 5, so the default 0 is ignored and the same flow comes back.
        assertSame(retries, store.observe("max_retries", 0))
        store.set("api_host", "http://localhost")
        assertEquals("http://localhost", store.observe("api_host", "").value)
    }

    @Test
    fun anotherClassOnAKeyThrows() {
        store.observe("max_retries", 3)
        // 3L is a Long while the key holds an Int, so the check fails even though the number is
        // equal.
        assertThrows(IllegalStateException::class.java) { store.observe("max_retries", 3L) }
        assertThrows(IllegalStateException::class.java) { runBlocking { store.set("max_retries", 3.0) } }
    }
}
