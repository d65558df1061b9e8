// Stand-in for the EZVIZ demo's LocalInfo (local settings holder); the app only declares a field
// of this type.
package com.videogo.util;

public class LocalInfo {
}
