package com.security.antivirus.remover.cleaner.protect.helper;

/**
 * Empty package-private class with no members or behavior.
 */
class ScanHelperStub {
}
