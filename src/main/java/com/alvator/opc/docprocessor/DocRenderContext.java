package com.alvator.opc.docprocessor;

/**
 * The context a render is handed; rendering a DOCX template needs nothing from it yet.
 */
public class DocRenderContext {
}
