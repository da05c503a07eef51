// Stand-in for com.iflytek.thirdparty.Q (an obfuscated class of the iflytek SDK, which no
// registry serves): the app uses it only as a type (a field and an unused constructor's
// parameter in NoteCommonAdapter), so an empty class is enough.
package com.iflytek.thirdparty;

public class Q {
}
