package com.netflix.nfgsdk.internal.graphql.data.fragment

/** The alert's fields as AlertAdapter reads them (AlertFields.Alert). */
typealias Alert = AlertFields.Alert
