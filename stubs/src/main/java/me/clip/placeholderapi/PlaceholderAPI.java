// Stand-in for PlaceholderAPI: SeriouslyVanish only holds a field of this type.
package me.clip.placeholderapi;

public class PlaceholderAPI {
}
