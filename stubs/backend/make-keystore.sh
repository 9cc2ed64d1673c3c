#!/bin/sh
# Makes the reading-service stand-in's key store (test support, not part of the app): one EC key with
# a self-signed certificate for every host the app reaches, valid from 2020 for 100 years. The same
# PKCS12 file serves as the test JVM's trust store. Run from the project root.
set -e
out=${1:-stubs/backend/reading-service.p12}
rm -f "$out"
keytool -genkeypair -noprompt \
  -alias reading-service -keyalg EC -groupname secp256r1 -sigalg SHA256withECDSA \
  -startdate "2020/01/01 00:00:00" -validity 36500 \
  -dname "CN=api.reading-service.example, O=reading-service stand-in" \
  -ext "SAN=dns:api.reading-service.example,dns:www.reading-service.example,dns:chat.reading-service.example,dns:logs-01.loggly.com,dns:api.opentok.com" \
  -keystore "$out" -storetype PKCS12 -storepass changeit -keypass changeit
