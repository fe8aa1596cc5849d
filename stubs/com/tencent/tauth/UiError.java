// Stand-in for the QQ SDK's com.tencent.tauth.UiError (no registry serves that SDK).
// The app only names the type in its listeners; the stand-in never fails, so never builds one.
package com.tencent.tauth;

public class UiError {
}
