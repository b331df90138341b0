/*
 * Holds a display name and raw sound resource id, settable only within the module.
 */
package br.com.evverel.ventura.data

class SoundItemVO(name: String, sound: Int) {
    var name: String = ""
        internal set
    var sound: Int = 0
        internal set

    init {
        this.name = name
        this.sound = sound
    }
}
