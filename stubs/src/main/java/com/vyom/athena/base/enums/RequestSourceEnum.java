// Replacement of the transport library's RequestSourceEnum, which no registry serves.
package com.vyom.athena.base.enums;

public enum RequestSourceEnum {
    WEB, ANDROID
}
