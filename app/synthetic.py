#!/usr/bin/env python3
"""Stand-in for the kotlin-android-extensions compiler plugin, which Kotlin 1.9 refuses: for each layout in
res/layout, writes the package kotlinx.android.synthetic.main.<layout> with one extension val per android:id
on Activity, androidx Fragment and Dialog, and kotlinx.android.synthetic.main.<layout>.view on View, each typed
from the view's XML tag. Usage: synthetic.py <layout dir> <output dir>"""
import os, sys, xml.etree.ElementTree as ET

ANDROID = "{http://schemas.android.com/apk/res/android}"
VIEWS = {"View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView"}
RECEIVERS = {"android.app.Activity": "findViewById", "androidx.fragment.app.Fragment": "requireView().findViewById",
             "android.app.Dialog": "findViewById"}

def view_type(tag):
    if "." in tag:
        return tag
    if tag == "WebView":
        return "android.webkit.WebView"
    return ("android.view." if tag in VIEWS else "android.widget.") + tag

layouts, out = sys.argv[1], sys.argv[2]
for name in sorted(os.listdir(layouts)):
    if not name.endswith(".xml"):
        continue
    layout = name[:-4]
    ids = {}
    for element in ET.parse(os.path.join(layouts, name)).iter():
        view_id = element.get(ANDROID + "id", "")
        if view_id.startswith("@+id/") and element.tag not in ("fragment", "include", "merge"):
            ids.setdefault(view_id[5:], view_type(element.get("class") if element.tag == "view" else element.tag))
    for package, receivers in ((layout, RECEIVERS), (layout + ".view", {"android.view.View": "findViewById"})):
        lines = ["package kotlinx.android.synthetic.main." + package, "", "import com.mx.quadelio.R", ""]
        for view_id, type_name in ids.items():
            for receiver, find in receivers.items():
                lines.append(f"val {receiver}.{view_id}: {type_name} get() = {find}(R.id.{view_id})")
        directory = os.path.join(out, *package.split("."))
        os.makedirs(directory, exist_ok=True)
        with open(os.path.join(directory, "Synthetic.kt"), "w") as f:
            f.write("\n".join(lines) + "\n")
