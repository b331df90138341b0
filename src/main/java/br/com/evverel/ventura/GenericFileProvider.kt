/*
 * Subclasses FileProvider without changes, giving the app its own provider class.
 */
package br.com.evverel.ventura

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
