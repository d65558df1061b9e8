// Stand-in for the JD Play SDK's JdSong: an entry of the speaker's play list.
package com.judian.support.jdplay.api.data;

import java.io.Serializable;

public class JdSong implements Serializable {
}
