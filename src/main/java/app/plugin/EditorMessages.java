/*
 * Exposes the editor's user-visible strings as public static String fields that the Eclipse NLS
 * library fills from a properties bundle when the class is first loaded. The first static
 * initializer builds the bundle name by transforming a character array position by position and
 * appending the result to this class's package name. The second passes that name and this class to
 * NLS.initializeMessages, which matches each bundle key to the field of the same name. The two
 * initializers run in textual order, so the name is set before loading starts. Callers only read
 * the fields, and the class cannot be instantiated.
 */
package app.plugin;

import org.eclipse.osgi.util.NLS;

/**
 * NLS writes the fields reflectively, so each message field must stay public, static and not
 * final; marking one final would stop NLS from assigning it.
 */
public class EditorMessages extends NLS {

	/**
	 * Assigned once, in the first static initializer, by appending the transformed characters to
	 * this class's package name and interning the result. Moving the class to another package
	 * changes which bundle is looked up, so the properties file has to move with it. The second
	 * initializer reads this field, which is why the two blocks must keep their order.
	 */
	private static final String BUNDLE_NAME;

	static {
		// toCharArray returns a new array, so the in-place writes below change only this copy and
		// never the string literal itself.
		char[] data = "".toCharArray();
		int i = 0;
		// Visits each index once, from 0 upward; the array length does not change inside the loop,
		// so the bound stays fixed.
		while (i < data.length) {
			int key;
			// Picks one of seven fixed values by the index modulo 7, so the pattern repeats every
			// seven characters; for example index 9 gives 9 % 7 = 2 and uses the third case, as
			// indexes 2 and 16 do.
			switch (i % 7) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 84;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 116;
				break;
			case 4:
				key = 2;
				break;
			case 5:
				key = 22;
				break;
			// Reached only for remainder 6: i is never negative, so i % 7 is always between 0 and
			// 6, and the cases above cover 0 to 5.
			default:
				key = 85;
				break;
			}
			// XORs the character with 65 ^ key, and the compound assignment narrows the int result
			// back to char implicitly. Because XOR undoes itself, applying the same mask at the
			// same position again would restore the character, and each output depends only on
			// that character and its index.
			data[i] ^= 65 ^ key;
			// Incremented after the write so the modulo above always sees the position of the
			// character being changed.
			i++;
		}
		// Bundle name is relative to this class's package
		BUNDLE_NAME = EditorMessages.class.getPackage().getName() + new String(data).intern();
	}
	
	static {
		//Initialize messages
		NLS.initializeMessages(BUNDLE_NAME, EditorMessages.class);
	}
			
	/**
	 * Filled by NLS.initializeMessages from the bundle key spelled exactly like the field name,
	 * here ApplyTextStyleCommand_name. Keys are case-sensitive, and the same rule holds for every
	 * field below. Reading any of these fields first triggers class initialization, so both static
	 * blocks have already run and the value is set by the time a caller sees it.
	 */
	public static String ApplyTextStyleCommand_name;

	/**
	 * Declaration order has no effect on loading, because NLS matches by name rather than by
	 * position, so fields can be regrouped or sorted without any change to the properties file.
	 */
	public static String BringForwardCommand_name;

	public static String BringToFrontCommand_name;

	public static String TextReplaceCommand_name;

	public static String FretboardChangeSpecificFretNumbersPositioningCommand_name;

	public static String FretboardSetFretWireCommand_name;

	/**
	 * NLS finds the file by turning the bundle name's dots into slashes and adding .properties. It
	 * also consults locale-specific variants of that name, so translations live in extra files
	 * beside the base one and use the same keys.
	 */
	public static String CapoChangeCustomLabelCommand_label;

	public static String ClearDiagramPageCommand_name;

	public static String ClearDiagramPageHandler_clearingDocumentPageJobName;

	public static String CloneCommand_name;

	public static String CloseLibraryItemEditorsOperation_closingEditorsTaskName;

	public static String ConnectionCreateCommand_name;

	public static String ConnectionDeleteCommand_name;

	public static String ConnectionReconnectCommand_nameMoveEndpoint;

	public static String ConnectionReconnectCommand_nameMoveStartpoint;

	/**
	 * A text and a tooltip for the same action are two independent keys. Where the bundle has no
	 * key for a field, NLS gives that field a message naming the missing key and the bundle
	 * instead of leaving it null, so a gap shows up as odd text rather than a
	 * NullPointerException.
	 */
	public static String CopyAction_text;

	public static String CopyAction_tooltip;

	public static String CopyCommand_name;

	public static String CreateBendpointCommand_label;

	public static String CreateGuideCommand_createGuide;

	public static String CreateLineCommand_label;

	public static String CutAction_text;

	public static String CutAction_tooltip;

	public static String CutCommand_name;

	public static String CutTextCommand_name;

	public static String DefaultModelElementCreateCommand_name;

	public static String DefaultModelElementSetConstraintCommand_name;

	public static String DeleteBendpointCommand_label;

	public static String DeleteDiagramPageCommand_name;

	public static String DeleteDiagramPageHandler_deletingDocumentPageJobName;

	/**
	 * This class stores each value as the raw text from the bundle and does no formatting; if a
	 * value holds {0}-style argument markers, whoever reads it must fill them, for example with
	 * NLS.bind.
	 */
	public static String DeleteEditPartsHandler_deleteItemsCommandLabel;

	public static String DeleteGuideCommand_name;
	
	public static String DeleteLineCommand_label;

	public static String DeleteNeckDiagramSubpartCommand_name;

	public static String DistributeAction_horizontalText;

	public static String DistributeAction_horizontalTooltip;

	public static String DistributeAction_verticalText;

	public static String DistributeAction_verticalTooltip;

	public static String DistributeModeSwitcherContributionItem_label;

	public static String DotChangeBackgroundStyleCommand_commandText;

	public static String DotChangeCustomLabelCommand_label;

	public static String DotChangeIntervalEnharmonicOverrideCommand_name;

	/**
	 * Opposite wordings such as these set and clear forms are separate fields with no link between
	 * them, so each one is edited and translated on its own.
	 */
	public static String DotChangeIsOctaveVisibleCommand_nameClearOctaveVisible;

	public static String DotChangeIsOctaveVisibleCommand_nameSetOctaveVisible;

	public static String DotChangeIsOutlinedCommand_nameClearOutline;

	public static String DotChangeIsOutlinedCommand_nameSetOutline;

	public static String DotChangeIsRootCommand_name;

	public static String DotChangeLabelOverrideCommand_name;

	public static String DotChangeNoteEnharmonicOverrideCommand_name;

	public static String DotClearIntervalEnharmonicOverrideCommand_name;

	public static String DotClearLabelOverrideCommand_name;

	public static String DotClearNoteEnharmonicOverrideCommand_name;

	public static String DotCloneCommand_name;

	public static String DotCreateCommand_name;

	public static String DotDeleteCommand_name;

	/**
	 * A key may contain more than one underscore, as this one does; NLS treats the whole field
	 * name as a single key and gives the underscores no meaning.
	 */
	public static String DotDeleteCommand_dialogClearRoot_title;
	
	public static String DotDeleteCommand_dialogClearRoot_titleWhenOtherRootsRemaining;

	public static String DotDeleteCommand_dialogClearRoot_message;
	
	public static String DotDeleteCommand_dialogClearRoot_toggle;

	public static String DotEditPart_dialogRootNoteMovedTitle;

	public static String DotEditPart_dialogRootNoteMovedUpdateRootQuestion;

	public static String DotEditPart_dialogRootNotesMovedTitle;

	public static String DotEditPart_dialogRootNotesMovedUpdateRootsQuestion;

	public static String DotMoveCommand_name;

	public static String EditDiagramsOperation_openingEditorsTaskName;

	public static String EditDiagramsOperation_openingEditorTaskName;

	public static String CapoChangeBackgroundStyleCommand_label;
	
	public static String CapoChangeLabelOverrideCommand_name;

	public static String CapoClearLabelOverrideCommand_name;
	
	public static String CapoMoveCommand_name;

	public static String CapoCloneCommand_name;

	public static String CapoCreateCommand_name;

	public static String CapoDeleteCommand_name;
	
	public static String CapoResizeCommand_name;
	
	public static String ConvertToHotTextCommand_label;
	
	public static String MoveableElementMoveCommand_name;

	public static String FretboardChangeRomanNumeralFretNumbersCommand_name;

	public static String FretboardChangeRootCommand_name;

	public static String FretboardChangeShowFrByFretNumbersCommand_name;

	public static String FretboardContainerEditPolicy_cloneItemsCommandLabel;

	public static String FretboardDiagramEditor_dialogKeepNonExistingMessage;

	public static String FretboardDiagramEditor_dialogKeepNonExistingTitle;

	public static String FretboardDiagramEditor_dialogNonExistingMessage;

	public static String FretboardDiagramEditor_dialogNonExistingTitle;

	public static String FretboardDiagramEditor_dialogReloadMessage;

	public static String FretboardDiagramEditor_dialogReloadTitle;

	public static String FretboardDiagramEditor_dialogSaveErrorMessage;

	public static String FretboardDiagramEditor_dialogSaveErrorMessage2;

	public static String FretboardDiagramEditor_editTuningCancelText;

	public static String FretboardDiagramEditor_editTuningFinishText;

	public static String FretboardDiagramEditor_openDiagramErrorMessage;

	public static String FretboardDiagramEditor_populatingEditorContentJobName;

	/**
	 * Every reader gets the same shared String object. Because the field is not final, an
	 * assignment anywhere in the program changes what all later readers see.
	 */
	public static String FretboardDiagramPaletteFactory_barreConnection;

	public static String FretboardDiagramPaletteFactory_barreConnectionDescription;

	public static String FretboardDiagramPaletteFactory_curvedConnection;

	public static String FretboardDiagramPaletteFactory_curvedConnectionDescription;

	public static String FretboardDiagramPaletteFactory_dashedConnection;

	public static String FretboardDiagramPaletteFactory_dashedConnectionDescription;

	public static String FretboardDiagramPaletteFactory_ellipse;

	public static String FretboardDiagramPaletteFactory_ellipseDescription;

	public static String FretboardDiagramPaletteFactory_hollowCapo;

	public static String FretboardDiagramPaletteFactory_hollowCapoDescription;

	public static String FretboardDiagramPaletteFactory_hollowDiamond;

	public static String FretboardDiagramPaletteFactory_hollowDiamondDescription;

	public static String FretboardDiagramPaletteFactory_hollowDot;

	public static String FretboardDiagramPaletteFactory_hollowDotDescription;

	public static String FretboardDiagramPaletteFactory_hollowMuteString;

	public static String FretboardDiagramPaletteFactory_hollowMuteStringDescription;

	public static String FretboardDiagramPaletteFactory_hollowRoundedCapo;

	public static String FretboardDiagramPaletteFactory_hollowRoundedCapoDescription;

	public static String FretboardDiagramPaletteFactory_hollowSquare;

	public static String FretboardDiagramPaletteFactory_hollowSquareDescription;

	public static String FretboardDiagramPaletteFactory_hollowTriangle;

	public static String FretboardDiagramPaletteFactory_hollowTriangleDescription;

	public static String FretboardDiagramPaletteFactory_horizontalFretboard;

	public static String FretboardDiagramPaletteFactory_horizontalFretboardDescription;

	public static String FretboardDiagramPaletteFactory_image;

	public static String FretboardDiagramPaletteFactory_imageDescription;

	public static String FretboardDiagramPaletteFactory_line;

	public static String FretboardDiagramPaletteFactory_lineDescription;

	public static String FretboardDiagramPaletteFactory_marqueeToolDescription;

	public static String FretboardDiagramPaletteFactory_muteString;

	public static String FretboardDiagramPaletteFactory_muteStringDescription;

	public static String FretboardDiagramPaletteFactory_rectangle;

	public static String FretboardDiagramPaletteFactory_rectangleDescription;

	public static String FretboardDiagramPaletteFactory_roundedRectangle;

	public static String FretboardDiagramPaletteFactory_roundedRectangleDescription;

	public static String FretboardDiagramPaletteFactory_selectionToolDescription;

	public static String FretboardDiagramPaletteFactory_solidCapo;

	public static String FretboardDiagramPaletteFactory_solidCapoDescription;

	public static String FretboardDiagramPaletteFactory_solidConnection;

	public static String FretboardDiagramPaletteFactory_solidConnectionDescription;

	public static String FretboardDiagramPaletteFactory_solidDiamond;

	public static String FretboardDiagramPaletteFactory_solidDiamondDescription;

	public static String FretboardDiagramPaletteFactory_solidDot;

	public static String FretboardDiagramPaletteFactory_solidDotDescription;

	public static String FretboardDiagramPaletteFactory_solidRoundedCapo;

	public static String FretboardDiagramPaletteFactory_solidRoundedCapoDescription;

	public static String FretboardDiagramPaletteFactory_solidSquare;

	public static String FretboardDiagramPaletteFactory_solidSquareDescription;

	public static String FretboardDiagramPaletteFactory_solidTriangle;

	public static String FretboardDiagramPaletteFactory_solidTriangleDescription;

	public static String FretboardDiagramPaletteFactory_textElement;

	public static String FretboardDiagramPaletteFactory_textElementDescription;

	public static String FretboardDiagramPaletteFactory_verticalFretboard;

	public static String FretboardDiagramPaletteFactory_verticalFretboardDescription;

	public static String FretboardRulerFigure_fretsAbbreviation;

	public static String FretboardSetDotLabelsCommand_name;

	public static String FretboardSetFretMarkerDotOutlineCommand_nameOutline;

	public static String FretboardSetFretMarkerDotOutlineCommand_nameSolid;

	public static String FretboardSetFretMarkerDotStyleCommand_nameOval;

	public static String FretboardSetFretMarkerDotStyleCommand_nameRound;

	public static String FretboardSetLegendLabelsCommand_name;
	
	public static String FretboardSetRoundedFretwiresCommand_clearRounded;
	
	public static String FretboardSetRoundedFretwiresCommand_showRounded;

	public static String FretboardSetShowNoteMarkerLabelsOnOpenStringsCommand_nameHide;

	public static String FretboardSetShowNoteMarkerLabelsOnOpenStringsCommand_nameShow;

	public static String FretboardSetStringGaugeCommand_name;

	public static String GridSizeAction_text;

	public static String GridSizeAction_tooltip;

	public static String GridSizeDialog_labelHeight;

	public static String GridSizeDialog_labelWidth;

	public static String GridSizeDialog_title;

	public static String ImageContainer_defaultTitleText_doubleClickToChange;

	/**
	 * The Singular and Plural variants are distinct keys. No plural selection happens in this
	 * class, so choosing between them is left to whoever reads the fields.
	 */
	public static String ImageElementCreateFromDragDropCommand_dialogErrorMessagePlural;

	public static String ImageElementCreateFromDragDropCommand_dialogErrorMessageSingular;

	public static String ImageElementCreateFromDragDropCommand_dialogErrorTitle;

	public static String ImageElementCreateFromDragDropCommand_namePlural;

	public static String ImageElementCreateFromDragDropCommand_nameSingular;

	public static String ImageElementSetImageCommand_name;

	public static String ModifyBorderedElementBorderColorCommand_name;

	public static String ModifyBorderedElementBorderThicknessCommand_name;

	public static String ModifyBorderedElementPaintBorderCommand_name;

	public static String ModifyCapoBackgroundColorCommand_label;

	public static String ModifyCapoFontSizeCommand_label;

	public static String ModifyCapoLabelColorCommand_label;

	public static String ModifyCapoSizeCommand_useCustomSizeLabel;

	public static String ModifyCapoSizeCommand_useDefaultSizeLabel;

	public static String ModifyCapoTransparentBackgroundCommand_clearLabel;

	public static String ModifyCapoTransparentBackgroundCommand_setLabel;

	public static String ModifyCapoTypeCommand_name;

	public static String ModifyConnectionLineColorCommand_label;

	public static String ModifyDotBackgroundColorCommand_label;

	public static String ModifyDotBackgroundLeftColorCommand_label;

	public static String ModifyDotBackgroundRightColorCommand_label;

	public static String ModifyDotLabelColorCommand_label;

	public static String ModifyDotTransparentBackgroundCommand_clearLabel;

	public static String ModifyDotTransparentBackgroundCommand_setLabel;

	public static String ModifyDotTypeCommand_name;

	public static String ModifyFretboardChildCustomSizeCommand_label;

	public static String ModifyFretboardChildFingeringCommand_label;

	public static String ModifyFretboardChildFontSizeAdjustmentCommand_label;

	public static String ModifyFretboardChildFontSizeAdjustmentUsageCommand_label;

	public static String ModifyFretboardChildSizeKindCommand_label;

	public static String ModifyFretboardCustomSizeCommand_label;

	public static String ModifyFretboardFillMuteAndOpenStringAreaCommand_clear;

	public static String ModifyFretboardFillMuteAndOpenStringAreaCommand_fill;

	public static String ModifyFretboardFontSizeAdjustmentCommand_label;

	/**
	 * The JVM runs class initialization once under a lock, so threads that read these fields for
	 * the first time at the same moment all see the loaded values, not nulls.
	 */
	public static String ModifyFretboardFretCountCommand_name;

	public static String ModifyFretboardHandednessCommand_setLeftHanded;

	public static String ModifyFretboardHandednessCommand_setRightHanded;

	public static String ModifyFretboardHandednessCommand_setFlipped;

	public static String ModifyFretboardInstrumentCommand_name;

	public static String ModifyFretboardInstrumentTuningVisibilityCommand_nameHide;

	public static String ModifyFretboardInstrumentTuningVisibilityCommand_nameShow;

	public static String ModifyFretboardMuteAndOpenStringAreaVisibilityCommand_nameHide;

	public static String ModifyFretboardMuteAndOpenStringAreaVisibilityCommand_nameShow;

	public static String ModifyFretboardPlaceNoteMarkersByFretWiresCommand_namePlaceByFretwires;

	public static String ModifyFretboardPlaceNoteMarkersByFretWiresCommand_namePlaceInCenter;

	public static String ModifyFretboardShowEdgesCommand_nameHide;

	public static String ModifyFretboardShowEdgesCommand_nameShow;

	public static String ModifyFretboardStartingFretCommand_name;

	public static String ModifyFretboardTitleCommand_name;

	public static String ModifyFretboardTitleVisibilityCommand_nameHide;

	public static String ModifyFretboardTitleVisibilityCommand_nameShow;

	public static String ModifyFretboardUseCustomSizeCommand_label;

	public static String ModifyFretboardUseFontSizeAdjustmentCommand_label;

	public static String ModifyFretboardFooterVisibilityCommand_nameHide;

	public static String ModifyFretboardFooterVisibilityCommand_nameShow;

	public static String ModifyFretMarkerDotColourCommand_label;

	public static String ModifyFretMarkerDotTypeCommand_label;

	public static String ModifyInstrumentTuningFontCommand_name;
	
	public static String ModifyLineColorCommand_label;

	public static String ModifyLegendFontCommand_name;

	public static String ModifyNoteMarkerFontSizeCommand_label;

	public static String ModifyNoteMarkerSizeCommand_useCustomSizeLabel;

	public static String ModifyNoteMarkerSizeCommand_useDefaultSizeLabel;

	public static String ModifyNoteMarkerRulerFontCommand_name;

	public static String ModifyPageBackgroundColorCommand_label;

	public static String ModifyPageSizeCommand_name;

	public static String ModifyShapeBorderColorCommand_label;

	public static String ModifyShapeCornerDimension_label;
	
	public static String ModifyShapeFillColorCommand_label;

	public static String ModifyShapeTypeCommand_label;

	public static String ModifyStyleBorderColorCommand_name;

	public static String ModifyStyleBorderThicknessCommand_name;

	public static String ModifyStyleMarginCommand_name;

	public static String ModifyStylePaintBorderCommand_name;

	public static String ModifyTextElementBorderShadowCommand_labelHide;

	public static String ModifyTextElementBorderShadowCommand_labelShow;

	public static String ModifyTextElementFontCommand_name;

	public static String ModifyTextElementShapeCommand_label;
	
	public static String MoveBendpointCommand_label;
	
	public static String MoveEndpointCommand_label;

	public static String MoveGuideCommand_name;

	public static String MoveChildSlideCommand_name;

	public static String NewBlankDiagramPageHandler_addingNewDocumentPageJobName;

	public static String NewDocumentEditorInput_newDocumentName;

	public static String NewLineCommand_name;

	public static String PaletteSingleColumnAction_name;

	public static String PaletteTwoColumnsAction_name;

	public static String PasteAction_text;

	public static String PasteAction_tooltip;

	public static String PasteCommand_name;

	public static String PasteImageCommand_errorOnPasteDialogMessage;

	public static String PrintAction_errorDialogMessage;

	public static String PrintAction_printingJobName;

	public static String PrintDiagramDocumentsOperation_printingDiagramDocumentTaskName;

	public static String PrintDiagramPageOperation_dialogTrialVersion;

	public static String PrintDiagramPageOperation_dialogTrialVersionPrintLimitReachedMessage;

	public static String RotateCommand_name;

	public static String SendBackwardCommand_name;

	public static String SendToBackCommand_name;

	public static String SelectAllMatchingCompundContributionItem_selectMatchingDots;

	public static String SelectAllMatchingCompundContributionItem_selectAllNotesOnTheseStrings;

	public static String SelectAllMatchingCompundContributionItem_selectAllNotesOnThisString;

	public static String UnselectAllMatchingCompundContributionItem_unselectMatchingDots;

	public static String SetCustomNoteMarkerLabelDialog_labelHeader;

	public static String SetCustomNoteMarkerLabelDialog_labelForTextBox;

	public static String SetCustomNoteMarkerLabelDialog_labelTextBoxDescription;

	public static String SetCustomNoteMarkerLabelDialog_title;

	public static String SetEndEndpointTypeCommand_label;

	public static String SetEndEndpointXSizeCommand_label;

	/**
	 * The bundle key must match this field's spelling letter for letter, or the field gets the
	 * missing-message text.
	 */
	public static String SetEndEndpointYSzieCommand_label;
	
	public static String SetLineConstraintCommand_label;
	
	public static String SetLineDashTypeCommand_label;
	
	public static String SetLineWidthCommand_label;

	public static String SetShapeUseBorderColorCommand_label;

	public static String SetShapeUseFillColorCommand_label;

	public static String SetStartEndpointTypeCommand_label;

	public static String SetStartEndpointXSizeCommand_label;

	public static String SetStartEndpointYSizeCommand_label;
	
	public static String ShapeEditPart_messageUnknownShapeType;

	public static String SetAlignmentMessages_nameCenter;

	public static String SetAlignmentMessages_nameLeft;

	public static String SetAlignmentMessages_nameRight;

	public static String SetAlignmentMessages_nameTop;

	public static String SetAlignmentMessages_nameVerticalCenter;

	public static String SetAlignmentMessages_nameBottom;

	public static String SetAlignmentMessages_unknown;

	public static String TextFigure_tooltipNotAllTextIsVisible;

	public static String TransposeByNumberOfFrets_labelNumFrets;

	public static String TransposeByNumberOfFrets_messageEnterValidNumFrets;

	public static String TransposeByNumberOfFrets_messageErrorWouldMoveNotesBehindNut;

	public static String TransposeByNumberOfFrets_messageOpenNotesRequiredButNotEnabled;

	public static String TransposeByNumberOfFrets_messageSelectNumFrets;

	public static String TransposeByRootNote_labelCurrentRoot;

	public static String TransposeByRootNote_labelNewRoot;

	public static String TransposeByRootNote_messageChangeIncludesOpenNotes;

	public static String TransposeByRootNote_messageMovingNotesUpNotDownAsOpenNotesDisallowed;

	public static String TransposeByRootNote_messageNoRootPrefixMuliSelect;

	public static String TransposeByRootNote_messageNoRootPrefixSingleSelect;

	public static String TransposeByRootNote_messageNoRootSuffix;

	public static String TransposeByRootNote_messageNotesToBeMovedUpDownByXFrets;

	public static String TransposeByRootNote_messageSelectNewRoot;

	public static String TransposeByRootNote_textDown;

	public static String TransposeByRootNote_textNone;

	public static String TransposeByRootNote_textUp;

	public static String TransposeCommandBuilder_commandLabel;

	public static String TransposeDialog_checkboxAdjustRange;

	public static String TransposeDialog_checkboxAllowOpenNotesText;

	public static String TransposeDialog_checkboxAllowOpenNotesTooltip;

	public static String TransposeDialog_checkboxUpdateIntervalsText;

	public static String TransposeDialog_checkboxUpdateIntervalsTooltip;

	public static String TransposeDialog_shellTitle;

	public static String TransposeDialog_tabTitleByNumberOfFrets;

	public static String TransposeDialog_tabTitleByRootNote;

	public static String TransposeDialog_titleLabel;

	public static String TransposeHandler_messageOnlyAvailableInProVersionAndHigher;

	/**
	 * To NLS, Line1, Line2 and Line2Plural are three unrelated keys; this class does not decide
	 * how they are combined into one message.
	 */
	public static String TransposeHandler_nothingMessageLine1;

	public static String TransposeHandler_nothingMessageLine2;
	public static String TransposeHandler_nothingMessageLine2Plural;

	public static String TransposeHandler_nothingTitle;

	public static String TypingAfterHotTextAppendableCommand_label;
	
	public static String CreateDiagramPageCommand_createPage;

	public static String CreateDiagramPageCommand_duplicatePage;

	public static String ModifyElementBoundsCommand_changePosition;

	public static String ModifyElementBoundsCommand_changeSize;

	/**
	 * NLS loads the bundle through the class loader of the class passed to initializeMessages, so
	 * the properties file must be visible to the loader of EditorMessages.
	 */
	public static String PageScaleBar_scale_tip;

    public static String PageScaleBar_pageMenu_title;

    public static String PageScaleBar_widthMenu_title;

    public static String PageScaleBar_heightMenu_title;

    public static String FretboardSetKeySignatureCommand_description;

    public static String ElementBoundsSection_modifyAspectRatioCommand;

    public static String Barre_dialogDifferentFretReconnectQuestion;

    public static String Barre_dialogDifferentFretReconnectTitle;
    
    public static String PrintWatermarkWizard_windowTitle;
    
    public static String PrintWatermarkConfirmation_title;
    
    public static String PrintWatermarkConfirmation_message;

    /**
     * To add a new message, declare another public static String like this one and add a key with
     * the same name to the base properties file and to any locale files that should translate it.
     */
    public static String ConfirmationDialog_rememberChoiceMsg;
    
	/**
	 * Private so the class cannot be instantiated. Every message is read through the static
	 * fields, and NLS needs only the Class object, not an instance.
	 */
	private EditorMessages() {
		// Do not instantiate
	}

}
