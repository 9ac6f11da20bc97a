// Replacement of the transport library's Protocol, which no registry serves.
package com.vyom.athena.base.common;

public enum Protocol {
    PROTOCOL_JSON
}
